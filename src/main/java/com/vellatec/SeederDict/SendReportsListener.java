/*
 * Dialog click handler that holds the trace file paths it was built with and passes them to
 * SeederDict.sendTrace when clicked.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class SendReportsListener implements
	android.content.DialogInterface.OnClickListener {
SendReportsListener(SeederDict seederDict, String[] paths) {
	this.owner = seederDict;
	this.paths = paths;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	// Sends the paths captured at construction, whichever list item was chosen.
	owner.sendTrace(paths);
}

final SeederDict owner;
/**
 * The caller's array is kept, not copied, so later changes to it show up in what is sent.
 */
private final String[] paths;
}
