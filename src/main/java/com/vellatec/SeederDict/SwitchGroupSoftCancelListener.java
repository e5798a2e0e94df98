/*
 * Logs a "SwitchGroup"/"SoftCancel" stats event when the button is clicked, then cancels the
 * dialog; which is not used.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class SwitchGroupSoftCancelListener implements DialogInterface.OnClickListener {
	final DictionaryActivityBase owner;

	SwitchGroupSoftCancelListener(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.getStats().trackEvent("App", "SwitchGroup", "SoftCancel", 1);
		dialog.cancel();
	}
}
