/*
 * Logs a "SwitchDict"/"SoftCancel" stats event when the button is clicked, then cancels the
 * dialog; which is not used.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class SwitchDictSoftCancelListener implements DialogInterface.OnClickListener {
	final DictionaryActivityBase owner;

	SwitchDictSoftCancelListener(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.getStats().trackEvent("App", "SwitchDict", "SoftCancel", 1);
		dialog.cancel();
	}
}
