/*
 * Dialog click handler that marks consent as asked on the owner, deletes the given crash report
 * files through CrashReporter, and closes the dialog.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

import com.vellatec.crash.CrashReporter;

final class DeleteReportsListener implements
	android.content.DialogInterface.OnClickListener {
DeleteReportsListener(SeederDict seederDict, String[] paths)
{
	this.owner = seederDict;
	this.paths = paths;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
		owner.consentAsked = true;
		CrashReporter.deleteFiles(paths);
		dialog.cancel();
	}

final SeederDict owner;
/**
 * File paths handed to CrashReporter.deleteFiles on click.
 */
private final String[] paths;
}
