/*
 * Static values shared by the crash classes; init() overwrites most of them, but the defaults
 * remain if the package lookup fails first.
 */
package com.vellatec.crash;

import android.os.Environment;

/**
 * Shared crash report settings: storage directory, app and OS info and the
 * report URLs.
 */
public final class ReportConstants {
	/**
	 * Used to find crash files until init() sets the external or private directory.
	 */
	public static String storageDir = Environment.getExternalStorageDirectory()
			.getPath();
	public static String appVersion = "unknown";
	public static String versionCode = "unknown";
	public static String packageName = "unknown";
	public static String osVersion = "unknown";
	public static String osName = "Android";
	public static String sdkVersion = "unknown";
	/**
	 * Replaced in init() by the config's getReportUrls(); only http: and https: entries get
	 * reports posted.
	 */
	public static String[] reportUrls = {
			"http://www.crash-reports.example/servcrashinfo.php",
			"http://crash-mirror.example/crash/servcrashinfo.php",
			"mailto:crashes@mail.example",
			"http://www.crash-reports.example/servcrashinfo.php"
			};
	public static String traceVersion = "0.1.0";
}
