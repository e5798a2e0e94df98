/*
 * A Toast needs a Looper on its thread, so this new thread prepares one, shows the crash message
 * and loops until the process is killed.
 */
package com.vellatec.crash;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
	final CrashReporter crashReporter;

	CrashToastThread(CrashReporter crashReporter) {
		this.crashReporter = crashReporter;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		Toast.makeText(crashReporter.context,
				crashReporter.messageResId, Toast.LENGTH_LONG)
		.show();
		Looper.loop();
	}
}
