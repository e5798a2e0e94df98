/*
 * On a click in the dialog, logs a "SwitchDict"/"Ok" event and passes the clicked index to
 * selectDictionary.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class SwitchDictOkListener implements DialogInterface.OnClickListener {
	final DictionaryActivityBase owner;

	SwitchDictOkListener(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.getStats().trackEvent("App", "SwitchDict", "Ok", 1);
		// which is passed unchanged to selectDictionary.
		owner.selectDictionary(which);
		// The dialog is cancelled only after selectDictionary has returned.
		dialog.cancel();
	}
}
