/*
 * Tests crash reporting end to end. An uncaught exception in a worker thread makes the app's
 * handler write a seedercrash- file under ReportConstants.storageDir and then ask the process to
 * exit. The next start of SeederDict finds the file and shows a consent dialog: positive sends it,
 * neutral deletes it, negative keeps it. Sending posts a form to the ReportReceiver, or, when no
 * network is active, starts a mail chooser and renames the file. crashInWorker lets the handler
 * run for real while the exit it asks for is stopped.
 */
package com.vellatec.SeederDict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.vellatec.crash.ReportConstants;
import com.vellatec.stubs.ReportReceiver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The crash report file, the consent dialog on the next start and its three answers.
 * The report host of the app's URL resolves to this machine through jdk.net.hosts.file
 * (src/test/resources/hosts), where a ReportReceiver listens on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	/**
	 * The send test reads these lines back in order as the android_version, phone_model and
	 * stacktrace form fields.
	 */
	private static final String REPORT = "15\nRobolectric phone\njava.lang.IllegalStateException: boom\n\tat Test.run\n";

	@After
	public void tearDown() {
		// CrashReporter.init made itself the handler of the whole JVM.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Runs the app once, leaves a report of an earlier crash, then starts the app again. */
	private File nextStartWithReport() throws Exception {
		// The file is written between two starts, so only the second start can find it and ask
		// about it.
		AppHost.startMain();
		File report = new File(ReportConstants.storageDir, "seedercrash-20240102-030405.txt");
		// The storage folder may not exist yet on a first run, so it is made before the file is
		// written.
		report.getParentFile().mkdirs();
		Files.write(report.toPath(), REPORT.getBytes(StandardCharsets.UTF_8));
		AppHost.start(SeederDict.class, new Intent(RuntimeEnvironment.getApplication(), SeederDict.class));
		return report;
	}

	private static void press(int which) {
		// The dialog must still be showing, so a dialog that was already dismissed cannot pass
		// silently.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		AppHost.idle();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void crashWritesReportFile() throws Exception {
		AppHost.startMain();
		crashInWorker();
		// Only names starting with seedercrash- are counted, and exactly one such file must have
		// been written.
		File[] reports = new File(ReportConstants.storageDir).listFiles((d, n) -> n.startsWith("seedercrash-"));
		assertEquals(1, reports.length);
		String text = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("boom in a worker"));
	}

	@Test
	public void nextStartAsksAndLaterKeepsTheReport() throws Exception {
		File report = nextStartWithReport();
		// The newest dialog after the second start is the consent dialog, identified by its title
		// and its negative button's text.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(text(R.string.crashreport_dlg_title_startcheckcrash),
				shadowOf(dialog).getTitle().toString());
		assertEquals(text(R.string.crashreport_dlg_negative_startcheckcrash),
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Answering later closes the dialog and leaves the file for a following start.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertTrue(report.exists());
	}

	@Test
	public void sendDeliversTheReportAndDeletesTheFile() throws Exception {
		// The receiver is started before the app sends anything, and it is stopped in finally so
		// that port 80 is freed even when an assertion fails.
		ReportReceiver receiver = new ReportReceiver(80);
		try {
			File report = nextStartWithReport();
			press(DialogInterface.BUTTON_POSITIVE);
			// Sending does not finish within the click, so the test waits for both the received
			// form and the deleted file.
			AppHost.waitFor(() -> receiver.reports().size() == 1 && !report.exists());
			Map<String, String> form = receiver.reports().get(0);
			assertEquals("com.vellatec.SeederDict", form.get("package_name"));
			assertEquals("0.4.0", form.get("package_version"));
			assertEquals("15", form.get("android_version"));
			assertEquals("Robolectric phone", form.get("phone_model"));
			assertTrue(form.get("stacktrace"), form.get("stacktrace").startsWith("java.lang.IllegalStateException: boom"));
			// The thanks toast follows the send.
			AppHost.waitFor(() -> text(R.string.msg_thanks).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			receiver.stop();
		}
	}

	@Test
	public void deleteRemovesTheReport() throws Exception {
		File report = nextStartWithReport();
		// The neutral answer deletes the file and closes the dialog.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(report.exists());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void withoutNetworkTheReportGoesByMail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File report = nextStartWithReport();
		// The default network is made inactive before send is pressed, so the report takes the
		// mail path instead of the post.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		press(DialogInterface.BUTTON_POSITIVE);
		AppHost.waitFor(() -> text(R.string.msg_thanks).equals(ShadowToast.getTextOfLatestToast()));
		// Other activities may have been started on the application, so intents are skipped until
		// the chooser; a null here means no chooser was started.
		Intent mail = shadowOf(app).getNextStartedActivity();
		while (mail != null && !Intent.ACTION_CHOOSER.equals(mail.getAction()))
			mail = shadowOf(app).getNextStartedActivity();
		assertNotNull(mail);
		// The chooser carries the actual ACTION_SEND intent in its EXTRA_INTENT extra.
		mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("reports@crash-reports.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The attached file leaves the report list under its send_ name.
		assertFalse(report.exists());
		assertTrue(new File(report.getParent(), "send_" + report.getName()).exists());
	}

	/**
	 * Lets a worker thread die of an uncaught exception; returns the status the app's handler asked
	 * to exit with, or null if it did not end the process.
	 */
	private static Integer crashInWorker() throws InterruptedException {
		// A one-element array lets the anonymous manager record the status in a variable the
		// method can return.
		Integer[] exit = { null };
		// The manager in place before is restored in finally, even if starting or joining the
		// thread fails.
		SecurityManager before = System.getSecurityManager();
		// The reporter ends the process after writing; the test JVM has to live on.
		System.setSecurityManager(new SecurityManager() {
			// Both checkPermission overloads allow everything, so this manager stops nothing
			// except an exit.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				// The status is recorded, then the throw aborts the exit call inside the handler,
				// so the test JVM keeps running.
				exit[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The exception escapes the thread's run, so the default uncaught exception handler
			// runs on this thread.
			Thread t = new Thread(() -> {
				throw new IllegalStateException("boom in a worker");
			});
			t.start();
			// join returns only after the thread, and the handler running on it, has ended, so any
			// report file has been written by then.
			t.join();
		} finally {
			System.setSecurityManager(before);
		}
		// Still null when the handler never called exit.
		return exit[0];
	}

	@Test
	public void crashWithoutReportFileStillEndsTheProcess() throws Exception {
		AppHost.startMain();
		String dir = ReportConstants.storageDir;
		// The report folder lies under a plain file: no report can be written and none is found.
		File blocker = File.createTempFile("blocker", null);
		// A temporary plain file is made the parent of the report folder, so that folder cannot be
		// created.
		ReportConstants.storageDir = new File(blocker, "reports").getPath();
		try {
			// The handler still asks to exit, with status 10, although it had no file to write.
			assertEquals(Integer.valueOf(10), crashInWorker());
		} finally {
			// storageDir is a static field that other tests use, so it is restored in finally.
			ReportConstants.storageDir = dir;
			blocker.delete();
		}
	}

	@Test
	public void sendOfAWrittenReportDeliversVersionAndModel() throws Exception {
		ReportReceiver receiver = new ReportReceiver(80);
		try {
			AppHost.startMain();
			crashInWorker();
			// Here the reporter writes the report itself, so the sent form must carry this
			// runtime's Build values rather than the lines of REPORT.
			AppHost.start(SeederDict.class, new Intent(RuntimeEnvironment.getApplication(), SeederDict.class));
			press(DialogInterface.BUTTON_POSITIVE);
			AppHost.waitFor(() -> receiver.reports().size() == 1);
			Map<String, String> form = receiver.reports().get(0);
			assertEquals(Build.VERSION.RELEASE, form.get("android_version"));
			assertEquals(Build.MODEL, form.get("phone_model"));
			assertTrue(form.get("stacktrace"), form.get("stacktrace").contains("boom in a worker"));
		} finally {
			receiver.stop();
		}
	}
}
