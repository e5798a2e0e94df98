/*
 * Logs a "Donate"/"HardCancel" stats event through the owner when back or home is released on the
 * dialog, and never consumes the key.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DonateKeyListener implements DialogInterface.OnKeyListener {
	final DictionaryActivityBase owner;

	DonateKeyListener(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only key-up is counted, so one press logs once instead of on both down and up.
		if (event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.getStats().trackEvent("App", "Donate", "HardCancel", 1);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			owner.getStats().trackEvent("App", "Donate", "HardCancel", 1);
		}
		return false;
	}
}
