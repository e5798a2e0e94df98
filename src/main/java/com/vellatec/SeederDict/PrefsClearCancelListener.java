/*
 * Cancel handler for the preference-clearing dialog that only closes the dialog, leaving stored
 * preferences untouched.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class PrefsClearCancelListener implements
	android.content.DialogInterface.OnClickListener {
PrefsClearCancelListener(PrefsClear prefsClear) {
	this.owner = prefsClear;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	dialog.cancel();
}

final PrefsClear owner;
}
