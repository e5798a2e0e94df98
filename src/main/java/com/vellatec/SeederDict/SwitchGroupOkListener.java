/*
 * On a click in the dialog, logs a "SwitchGroup"/"Ok" event and passes which unchanged to
 * onServiceStateChanged.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class SwitchGroupOkListener implements DialogInterface.OnClickListener {
	final DictionaryActivityBase owner;

	SwitchGroupOkListener(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.getStats().trackEvent("App", "SwitchGroup", "Ok", 1);
		owner.onServiceStateChanged(which);
		// The dialog is cancelled only after the owner has handled the choice.
		dialog.cancel();
	}
}
