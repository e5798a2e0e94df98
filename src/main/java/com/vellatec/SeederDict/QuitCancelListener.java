/*
 * Cancel handler for the quit dialog that logs a SoftCancel quit event and closes the dialog
 * without finishing the owner.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class QuitCancelListener implements
	android.content.DialogInterface.OnClickListener {
QuitCancelListener(SeederDict seederDict)
{
	this.owner = seederDict;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	owner.getStats().trackEvent("Press", "Quit", "SoftCancel", 1);
	dialog.cancel();
}

final SeederDict owner;
}
