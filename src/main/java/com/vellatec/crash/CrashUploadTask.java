package com.vellatec.crash;

import android.os.AsyncTask;

/**
 * This extension of {@link AsyncTask} sends a crash report file to the given
 * report URL; its parameters are the URL and the file path.
 */
final class CrashUploadTask extends AsyncTask {
	final CrashReporter crashReporter;

	CrashUploadTask(CrashReporter crashReporter) {
		this.crashReporter = crashReporter;
	}

	// Returns 0 on success and -1 on failure.
	private static Long upload(String... params) {
		Long result;
		// Exactly two params, the URL and then the file path; anything else gives -1 without
		// touching a file.
		if (params.length != 2) {
			result = -1L;
		} else {
			try {
				result = CrashReporter.sendReportToServer(params[0], params[1]) ? 0L : -1L;
			} catch (Exception e) {
				result = -1L;
			}
		}
		return result;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// The cast needs execute to be given a String[], as submitStackTraces does; varargs pass
		// that array through.
		return upload((String[]) params);
	}
}
