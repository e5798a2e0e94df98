/*
 * Skip button handler for the restore dialog: it cancels the dialog and starts the dictionary
 * service, the same start that SkipRestoreKeyListener makes on Back or Home.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class SkipRestoreListener implements
		android.content.DialogInterface.OnClickListener {
	SkipRestoreListener(BaseDictActivity baseDictActivity) {
		this.owner = baseDictActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Close the dialog first, then start the dictionary service without restoring.
		dialog.cancel();
		owner.startAndBindService();
	}

	final BaseDictActivity owner;
}
