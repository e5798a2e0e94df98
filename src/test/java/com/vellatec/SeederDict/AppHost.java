/*
 * Test fixture that puts Robolectric into the state a device would be in before the app runs.
 * prepare must come first: it shuts the previous test's directory watchers, clears static state in
 * AppPreferences and DictionaryService by reflection, links the device data path to Robolectric's
 * data dir, grants permissions and copies the stub dictionaries. bindService then creates
 * DictionaryService and registers its binder, and startMain chains both before launching
 * SeederDict. idle and waitFor drive the main looper, because Robolectric runs posted work only
 * when asked to.
 */
package com.vellatec.SeederDict;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.WatchService;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Does the host's part that Android does on a device: installs the sample dictionaries on the
 * emulated storage card, grants the install-time permissions, creates DictionaryService when an
 * activity binds it and runs the main looper until the app's own work is done.
 */
final class AppHost {
	/**
	 * Controller of the service made by the last bindService; prepare reads it to shut that
	 * service's watchers and then clears it.
	 */
	static ServiceController<DictionaryService> service;

	private AppHost() {
	}

	/** A fresh app: no settings singleton left from an earlier test, sample dictionaries in seederdict/. */
	static void prepare() throws Exception {
		// The previous test's service is never destroyed; its directory watchers would otherwise
		// see that test's files being cleaned away, and keep their inotify instances, of which a
		// user has 128, since the shadow's stopWatching leaves its watch service open.
		if (service != null) {
			// A closed watch service ends its watcher thread with an exception, which must not
			// reach the app's crash handler.
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getName().equals("ShadowFileObserver"))
					t.setUncaughtExceptionHandler((thread, e) -> { });
			// The watchers are reached by reflection through the private directoryWatchers field,
			// a map whose values are FileObservers.
			Field watchers = DictionaryService.class.getDeclaredField("directoryWatchers");
			watchers.setAccessible(true);
			for (Object o : ((Map) watchers.get(service.get())).values()) {
				((FileObserver) o).stopWatching();
				// The watch service lives in Robolectric's shadow of the observer, so the shadow
				// is extracted and its private watchService field is closed directly.
				Object shadow = Shadow.extract(o);
				Field watchService = shadow.getClass().getDeclaredField("watchService");
				watchService.setAccessible(true);
				((WatchService) watchService.get(shadow)).close();
			}
			service = null;
		}
		// Nulling the singleton keeps preferences loaded in an earlier test from leaking into this
		// one.
		setStatic(AppPreferences.class, "instance", null);
		// The emulated device has one card, the emulated external storage: no host folder such
		// as /mnt is taken for one, and no path found in an earlier test is kept.
		setStatic(DictionaryService.class, "mountPoints", new TreeMap());
		// Nulling the cached directory paths means no path worked out in a previous test is
		// reused.
		for (String dir : new String[] { "baseDir", "seederDir", "fontsDir", "hunspellDir" })
			setStatic(DictionaryService.class, dir, null);
		Application app = RuntimeEnvironment.getApplication();
		// On a device /data/data/<package>/ is the app's data dir, and the service names it so.
		Path data = new File("/data/data/com.vellatec.SeederDict").toPath();
		// NOFOLLOW_LINKS makes a link left by an earlier run not count as a directory, so
		// deleteIfExists removes only the link and not the Robolectric data it points to.
		if (Files.isDirectory(data, LinkOption.NOFOLLOW_LINKS))
			deleteTree(data);
		// The parent /data/data must exist before the link can be made in it.
		Files.createDirectories(data.getParent());
		Files.deleteIfExists(data);
		// Paths the service builds under the device data dir therefore resolve into Robolectric's
		// per-test data dir.
		Files.createSymbolicLink(data, app.getDataDir().toPath());
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// stubs/dict is relative to the working directory, so the tests must run from the module
		// root.
		copyTree(new File("stubs/dict").toPath(),
				new File(Environment.getExternalStorageDirectory(), "seederdict").toPath());
	}

	/** Creates the service the way BIND_AUTO_CREATE does and hands its binder to every bind. */
	static DictionaryService bindService() {
		Application app = RuntimeEnvironment.getApplication();
		// create runs only onCreate; the service never gets onStartCommand.
		service = Robolectric.buildService(DictionaryService.class,
				new Intent(app, DictionaryService.class)).create();
		// Robolectric hands this binder to every bindService call for the component, so the
		// activity's connection receives the service created here.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, DictionaryService.class), service.get().onBind(null));
		return service.get();
	}

	/** Prepares the host and starts the launcher activity until its dictionaries are open. */
	static SeederDict startMain() throws Exception {
		prepare();
		bindService();
		// setup drives the activity through create, start, postCreate, resume and visible, so it
		// binds the service during this call.
		ActivityController<SeederDict> c = Robolectric.buildActivity(SeederDict.class).setup();
		final SeederDict dict = c.get();
		// Binding and opening the dictionaries finish asynchronously, so the test blocks until
		// both hold.
		waitFor(() -> dict.isServiceBound() && dict.getDictService().isOpen());
		return dict;
	}

	/** Starts an activity of the app with the given intent and runs it to resumed. */
	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	static void idle() {
		// Runs every task on the main looper that is due now, including those posted by worker
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds and the app's worker threads have ended, then
	 * runs what they posted last, so that nothing of theirs reaches a later test.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The wait is bounded at 20 seconds; each pass sleeps 20 ms so worker threads can advance,
		// then runs what they have posted.
		long end = System.currentTimeMillis() + 20000;
		idle();
		while (!condition.getAsBoolean() || workerRunning()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the app");
			Thread.sleep(20);
			idle();
		}
		idle();
	}

	/**
	 * Whether a thread other than this one still runs the app's code. ClipboardMonitor and
	 * CrashToastThread loop until the service or the process ends, so they don't count.
	 */
	private static boolean workerRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// The current thread is skipped because its own stack holds com.vellatec frames,
			// AppHost among them, while it waits here.
			if (t.getKey() == Thread.currentThread() || t.getKey() instanceof ClipboardMonitor)
				continue;
			for (StackTraceElement frame : t.getValue()) {
				String cls = frame.getClassName();
				// One com.vellatec frame anywhere in a stack marks the thread as busy, while a
				// thread only in library code, such as an idle pool thread, does not count.
				if (cls.startsWith("com.vellatec.") && !cls.endsWith("CrashToastThread"))
					return true;
			}
		}
		return false;
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static void deleteTree(Path dir) throws IOException {
		try (Stream<Path> paths = Files.walk(dir)) {
			// Reverse order visits children before their parents, since a directory can be deleted
			// only when empty: a/b/c.txt, then a/b, then a.
			for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator)
				Files.delete(p);
		}
	}

	private static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			// walk lists a directory before its contents, so each target directory exists before
			// files are copied into it, and REPLACE_EXISTING overwrites files an earlier test
			// left.
			for (Path p : (Iterable<Path>) paths::iterator) {
				// Each path is rebuilt under the target, so stubs/dict/x/y.dic becomes
				// seederdict/x/y.dic.
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
