package com.vellatec.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the crash report server that CrashInfoSendTask posts to
 * (http://www.crash-reports.example/servcrashinfo.php), which can't be had. It listens on this
 * machine and keeps every report form it receives (package_name, package_version, phone_model,
 * android_version, stacktrace). The app's URL stays as it is: runs and tests map the report host
 * to 127.0.0.1 with the JDK's jdk.net.hosts.file setting (src/test/resources/hosts) and start the
 * receiver on the URL's port, 80.
 */
public final class ReportReceiver implements HttpHandler {
	public static final String PATH = "/servcrashinfo.php";

	private final HttpServer server;
	private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

	public ReportReceiver(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this);
		server.start();
	}

	/** The forms received so far, oldest first. */
	public synchronized List<Map<String, String>> reports() {
		return new ArrayList<Map<String, String>>(reports);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 405;
		if ("POST".equals(exchange.getRequestMethod())) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			synchronized (this) {
				reports.add(form);
			}
			status = 200;
		}
		byte[] answer = (status == 200 ? "OK" : "POST only").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
