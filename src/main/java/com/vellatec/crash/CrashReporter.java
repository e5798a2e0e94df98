package com.vellatec.crash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.vellatec.SeederDict.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Singleton installed as the default uncaught exception handler. On a crash it writes a report
 * file, optionally uploads every crash file, shows a toast and kills the process.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;

	private static CrashReporter instance;
	Context context;
	/**
	 * Stays the default config until init replaces it.
	 */
	CrashReportConfig config = new DefaultCrashConfig(this);
	private final static String TAG = CrashReporter.class.getName();

	/**
	 * Shared by every crash in this process, so keys written by an earlier crash are overwritten,
	 * not cleared.
	 */
	private Properties reportData = new Properties();

	private CrashReporter() {
	}

	/**
	 * Returns {@link CrashReporter} singleton object
	 */
	public static CrashReporter getInstance() {
		if (instance == null) {
			instance = new CrashReporter();
		}

		return instance;
	}

	// String resource id of the toast shown while the reports are sent
	int messageResId = -1;

	/**
	 * Returns the report file name, or null if writing failed. Stores whatever reportData already
	 * holds, so collectDeviceInfo must run first. The Android version and the phone model come
	 * first, one a line, as sendReportToServer reads them.
	 */
	private String writeReport(Throwable e) {
		// Write it into a text file for later transmission to server
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);

		// Each pass prints one throwable with its own cause chain, then steps one cause down; the
		// loop ends after the root cause.
		while (true) {
			e.printStackTrace(printWriter);
			e = e.getCause();

			if (e == null) {
				break;
			}
		}

		String stacktrace = result.toString();
		printWriter.close();
		reportData.put("SD_STACK_TRACE", stacktrace);

		String rptFN = null;
		FileOutputStream output = null;
		try {
			// save report to file for later sending
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
			// The name has the form seedercrash-yyyyMMdd-HHmmss.txt. The prefix is what
			// CrashFileFilter matches, so changing it hides the files from getCrashFiles. Two
			// crashes in the same second share one name.
			rptFN = "seedercrash-" + sdf.format(new Date()) + ".txt";
			// openFileOutput takes only a bare name inside the private files dir, so it is used
			// only when storageDir is that dir.
			if (context.getFilesDir().getAbsolutePath()
					.equals(ReportConstants.storageDir)) {
				Log.d(TAG, "save file in private dir: "
						+ ReportConstants.storageDir + File.separator + rptFN);
				output = context.openFileOutput(rptFN, Context.MODE_PRIVATE);
			} else {
				String path = ReportConstants.storageDir;
				File pathdir = new File(path);
				if (!pathdir.exists()) {
					// The mkdirs result is not checked; if the dir is still missing, the stream
					// below throws and null is returned.
					pathdir.mkdirs();
				}
				Log.d(TAG, "save file in sdcard dir: " + path + File.separator
						+ rptFN);
				output = new FileOutputStream(path + File.separator + rptFN);
			}
			output.write((ReportConstants.osVersion + "\n" + Build.MODEL + "\n").getBytes());
			reportData.store(output, "");

			output.flush();
			output.close();
		} catch (Exception fe) {
			Log.e(TAG, "an error occured while writing report file...", fe);
			rptFN = null;
			if (output != null) {
				try {
					output.close();
				} catch (Exception ce) {
				}
			}
		}
		return rptFN;
	}

	/**
	 * This method deletes given files
	 */
	public static void deleteFiles(String[] crFiles) {
		// Expects full paths, as getCrashFiles returns them; the delete results are ignored.
		for (String file : crFiles) {
			File c = new File(file);
			c.delete();
		}
	}

	/**
	 * This method returns if the network is available
	 */
	public static boolean isNetworkAvailable(Context context) {
		// True if any network is connected; any exception counts as no network.
		try {
			Log.d(TAG, "getSystemService() ...");
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			Log.d(TAG, "getAllNetworkInfo() ...");
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					Log.d(TAG, "getState() i=" + i);
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.d(TAG, "return true");
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "return false");
		return false;
	}

	/**
	 * Starts an e-mail intent with the given crash files attached. The files
	 * are renamed with a "send_" prefix and restored if starting fails.
	 */
	public static boolean sendEmail(Context context, String email,
			String[] crFiles) {
		boolean ret = false;

		// Lets a mailto: entry from the report URLs be passed as is; 7 is the length of "mailto:".
		if (email.startsWith("mailto:")) {
			email = email.substring(7);
		}
		Log.d(TAG, "email: " + email);

		Log.d(TAG,
				"crFiles.length="
						+ (crFiles == null ? -1 : crFiles.length));
		if ((crFiles != null) && (crFiles.length > 0)) {
			Intent emailIntent = null;
			try {
				// One file uses ACTION_SEND with a single stream; several use ACTION_SEND_MULTIPLE
				// with a Uri list.
				if (crFiles.length == 1) {
					emailIntent = new Intent(Intent.ACTION_SEND);
				} else if (crFiles.length > 1) {
					emailIntent = new Intent(
						Intent.ACTION_SEND_MULTIPLE);
				}
				emailIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { email });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,
						"SeederDict Crashed");
				emailIntent.putExtra(Intent.EXTRA_TEXT,
						"SeederDict crashed, see the attached.");

				emailIntent.setType("application/octet-stream");
			} catch (Throwable t) {
				Log.d(TAG,"catch Throwable...");
				t.printStackTrace();
				return false;
			}
			try {
				if (crFiles.length == 1) {
					File orgfile = new File(crFiles[0]);
					File sndfile = new File(
							orgfile.getParent()
									+ File.separator
									+ "send_" + orgfile.getName());
					Log.d(TAG, "rename one file from '"
							+ orgfile.getAbsolutePath() + "' to '"
							+ sndfile.getAbsolutePath() + "'");
					// The send_ prefix moves the file out of CrashFileFilter's match, so
					// getCrashFiles does not pick it up again. If the rename fails, the original
					// still exists and is attached instead.
					orgfile.renameTo(sndfile);

					File realfile = orgfile;
					if (!realfile.exists()) {
						realfile = sndfile;
					}
					emailIntent
							.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(realfile));
				} else if (crFiles.length > 1) {
					ArrayList<Uri> uris = new ArrayList<Uri>();
					for (String file : crFiles) {

						File orgfile = new File(file);
						File sndfile = new File(
								orgfile.getParent()
								+ File.separator
								+ "send_" + orgfile.getName());

						Log.d(TAG, "rename files from '"
								+ orgfile.getAbsolutePath() + "' to '"
								+ sndfile.getAbsolutePath() + "'");
						orgfile.renameTo(sndfile);

						File realfile = orgfile;
						if (!realfile.exists()) {
							realfile = sndfile;
						}
						uris.add(Uri.fromFile(realfile));

					}
					emailIntent
							.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				}
				Log.d(TAG, "create email chooser...");
				Intent chooser = Intent.createChooser(emailIntent,
						"Mail Chooser");
				Log.d(TAG, "start email chooser...");
				context.startActivity(chooser);
				Log.d(TAG, "start email chooser END");
				ret = true;
			} catch (Throwable t) {
				Log.d(TAG,"catch EXTRA_STREAM Throwable...");
				t.printStackTrace();
				try {
					// Only files whose original name is gone are renamed back, so they are found
					// again on the next run.
					for (String file : crFiles) {
						File orgfile = new File(file);
						if (!orgfile.exists()) {
							File sndfile = new File(
									orgfile.getParent()
									+ File.separator
									+ "send_" + orgfile.getName());
							Log.d(TAG, "restore from '"
									+ sndfile.getAbsolutePath() + "' to '"
									+ orgfile.getAbsolutePath() + "'");
							sndfile.renameTo(orgfile);
						}
					}
				} catch (Throwable tt) {
					Log.d(TAG,"catch renameTo Throwable...");
					tt.printStackTrace();
				}
				ret = false;
			}
		} else {
			Log.d(TAG, "crFile null");
			ret = false;
		}

		return ret;
	}

	/**
	 * Posts the given report file to the given URL and deletes the file once
	 * it has been sent.
	 */
	public static boolean sendReportToServer(String rpturl, String fileName) {
		// The first line of the file is taken as the Android version and the second as the phone
		// model; the rest is posted as the stack trace. The file is deleted only when the server
		// answers with a 2xx status; any other answer or throwable gives false and keeps the file.
		boolean status = false;
		try {
			String path = ReportConstants.storageDir;
			Log.d(TAG, "Looking for exceptions in: " + path);

			{
				Log.d(TAG, "Stacktrace in file '" + fileName
						+ "' belongs to version "
						+ ReportConstants.appVersion);

				StringBuilder contents = new StringBuilder();
				BufferedReader input = new BufferedReader(new FileReader(fileName));
				String line = null; // not declared within while loop
				/*
				* readLine is a bit quirky : it returns the content of a line MINUS the
				* newline. it returns null only for the END of the stream. it returns
				* an empty String if two newlines appear in a row.
				*/
				String androidVersion = null;
				String phoneModel = null;

				while((line = input.readLine()) != null) {
					if(androidVersion == null) {
						//first line is android version
						androidVersion = line;
					} else if(phoneModel == null) {
						//second line is phone model
						phoneModel = line;
					} else {
						contents.append(line);
						// readLine strips line ends, so they are added back.
						contents.append(System.getProperty("line.separator"));
					}
				}
				input.close();
				String result = contents.toString();

				Log.d(TAG, "Transmitting stack trace BEGIN: " + result);
				Log.d(TAG, "Transmitting stack trace END");

				DefaultHttpClient httpClient = new DefaultHttpClient();

				HttpPost httpPost = new HttpPost(rpturl);
				Log.d(TAG, "send stack trace to " + rpturl);

				// --- Add data to post

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("package_name",
						ReportConstants.packageName));
				nameValuePairs.add(new BasicNameValuePair("package_version",
						ReportConstants.appVersion));
				nameValuePairs.add(new BasicNameValuePair("phone_model",
						phoneModel));
				nameValuePairs.add(new BasicNameValuePair("android_version",
						androidVersion));
				nameValuePairs.add(new BasicNameValuePair("stacktrace",
						result));

				// Posted as a UTF-8 form-encoded body.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				// --- Execute HTTP Post Request
				HttpResponse response = httpClient.execute(httpPost);

				if (response.getStatusLine().getStatusCode() / 100 == 2) {
					File f = new File(fileName);
					Log.d(TAG, "HTTP delete file: " + f.getAbsolutePath());
					f.delete();
					status = true;
				}
			}
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return status;
	}

	/**
	 * Sends the given report files one after another to the given URL.
	 */
	public static boolean sendReports(String rpturl, String[] fileNames) {
		// Each result is ignored, so this always returns true. A null array throws.
		for (int i = 0; i < fileNames.length; i++) {
			sendReportToServer(rpturl, fileNames[i]);
		}

		return true;
	}

	/**
	 * This method receives exceptions from UncaughtExceptionHandler, saves
	 * them to file, sends the crash files to the report URLs if the config
	 * enables automatic sending and kills the process, also when no file
	 * could be written.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// A null throwable returns without writing, showing anything or killing the process.
		if(e == null) return;
		String msg = e.getLocalizedMessage();
		Log.d(TAG,"handleException() msg=" + msg);
		e.printStackTrace();

		// Write an error report file
		collectDeviceInfo();
		String fn = writeReport(e);
		Log.d(TAG,"return file name=" + fn);

		// Holds the file just written plus any older ones. If none exist, nothing is shown or sent
		// and the process is killed at once.
		String crFiles[] = getCrashFiles();
		Log.d(TAG,"crFiles.length=" + (crFiles == null ? -1 : crFiles.length));
		if (crFiles != null && crFiles.length > 0) {
			Log.d(TAG,"crFiles > 0");
			boolean autoSend = config.isAutoSendEnabled();
			Log.d(TAG,"isAutoSendEnabled=" + autoSend);

			// The toast gets its own thread and Looper because this thread sleeps below and then
			// dies.
			new CrashToastThread(this).start();

			if (autoSend) {
				Log.d(TAG,"sendCrashFilesToServer");
				// Uploads run as background tasks. Files they do not finish before the kill keep
				// their names and are picked up by sendPreviousReports.
				submitStackTraces(crFiles);
			}

			Log.d(TAG,"pausedExit");
			try {
				// Gives the toast and the uploads three seconds before the process ends.
				Thread.sleep(3000);
			} catch (InterruptedException error) {
				Log.e(TAG, "Error : ", error);
			}
		}
		Log.d(TAG,"kill self");
		android.os.Process.killProcess(android.os.Process.myPid());
		Log.d(TAG,"exit 10");
		// Reached only if killProcess has not already ended the process.
		System.exit(10);

		Log.d(TAG,"handleException end");
	}

	/**
	 * Installs this object as the default uncaught exception handler, takes
	 * the report URLs from the given config and collects the package info and
	 * the directory for the report files.
	 */
	public final void init(Context context, String rptFileName, CrashReportConfig config) {
		// Set first so that a toast shown after a crash has a real string resource instead of -1.
		messageResId = R.string.crashreport_msg_wait_quit;
		
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous handler is saved before this object replaces it.
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.config = config;
		// The config's URLs replace the built-in list.
		ReportConstants.reportUrls = config.getReportUrls();
		ReportConstants.osVersion = Build.VERSION.RELEASE;
		ReportConstants.sdkVersion = Build.VERSION.SDK;

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				ReportConstants.appVersion = pi.versionName;
				ReportConstants.versionCode = "" + pi.versionCode;
				ReportConstants.packageName = pi.packageName;
			}

			final String state = Environment.getExternalStorageState();

			// On mounted external storage, reports go to a subfolder named rptFileName. Otherwise
			// they go to the private files dir, which writeReport detects by comparing paths.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// we can read and write the media
				ReportConstants.storageDir = Environment
						.getExternalStorageDirectory().getPath()
						+ File.separator + rptFileName;
			} else {
				ReportConstants.storageDir = context.getFilesDir()
						.getAbsolutePath();
			}
			Log.d(TAG, "G.FILES_PATH = " + ReportConstants.storageDir);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "Error while collect package info", e);
		}
		Log.i(TAG, "TRACE_VERSION: " + ReportConstants.traceVersion);
		Log.d(TAG, "APP_VERSION: " + ReportConstants.appVersion);
		Log.d(TAG, "APP_PACKAGE: " + ReportConstants.packageName);
		Log.d(TAG, "FILES_PATH: " + ReportConstants.storageDir);
		Log.d(TAG, "URL: " + ReportConstants.reportUrls);
	}

	/**
	 * Sends crash files left from earlier runs. Be sure init() was called
	 * once. If the config handles the files itself, nothing is sent.
	 */
	public final void sendPreviousReports() {
		Log.d(TAG, "sendPreviousReportsToServer() begin");

		String[] crFiles = getCrashFiles();

		Log.d(TAG,
				"crFiles.length="
						+ (crFiles == null ? -1 : crFiles.length));
		if ((crFiles != null) && (crFiles.length > 0)) {
			Log.d(TAG, "call config.handleReports() ...");
			// True means the config took the files over; false sends them to the report URLs.
			if (!this.config.handleReports(crFiles)) {
				Log.d(TAG,
						"sendPreviousReportsToServer() send to server");
				submitStackTraces(crFiles);
			}
		}

		Log.d(TAG, "sendPreviousReportsToServer() end");
	}

	/**
	 * This method sends given crash files to every http(s) report url in the
	 * background.
	 */
	private void submitStackTraces(String[] crFiles) {
		try {
			if ((crFiles != null) && (crFiles.length > 0)) {

				// Only http: and https: entries are used; mailto: entries are skipped. One task
				// runs per URL and file, so two URLs and three files start six tasks.
				for (int i = 0; i < ReportConstants.reportUrls.length; i++) {
					if (ReportConstants.reportUrls[i].startsWith("http:")
							|| ReportConstants.reportUrls[i].startsWith("https:")) {
						Log.d(TAG, "submitStackTraces2Http() ...");
						for (int j = 0; j < crFiles.length; j++) {
							new CrashUploadTask(this).execute(new String[] { ReportConstants.reportUrls[i],
									crFiles[j] });
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects device data(hardware definition and android version).
	 */
	private void collectDeviceInfo() {
		Log.d(TAG, "collectCrashDeviceInfo() begin");
		reportData.put("SD_APP_PACKAGE", ReportConstants.packageName);
		reportData.put("SD_VERSION_NAME", ReportConstants.appVersion);
		reportData.put("SD_VERSION_CODE", ReportConstants.versionCode);
		reportData.put("SD_OS_NAME", ReportConstants.osName);
		reportData.put("SD_OS_VERSION", ReportConstants.osVersion);
		reportData.put("SD_SDK_VERSION", ReportConstants.sdkVersion);
		reportData.put("SD_TRACE_VERSION", ReportConstants.traceVersion);

		// Copies every static Build field under its own name. Fields that cannot be read are
		// logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				reportData.put(field.getName(), "" + field.get(null));
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "Error while collect crash info", e);
			}
		}
		Log.d(TAG, "collectCrashDeviceInfo() end");
	}

	/**
	 * Returns full paths, or null when there are none or the dir cannot be listed; it never
	 * returns an empty array.
	 */
	private static String[] getCrashFiles() {
		File filesDir = new File(ReportConstants.storageDir);

		FilenameFilter filter = new CrashFileFilter();
		String[] names = filesDir.list(filter);
		if (names != null && names.length > 0) {
			String paths[] = new String[names.length];
			for (int i = 0; i < names.length; i++) {
				paths[i] = ReportConstants.storageDir + File.separator + names[i];
				Log.d(TAG, "getcrashfiles() add crash file: '" + paths[i] + "'");
			}

			Log.d(TAG,
					"getcrashfiles() return paths.length="
							+ paths.length);
			return paths;
		} else {
			Log.d(TAG, "getcrashfiles() return null");
			return null;
		}
	}
}
