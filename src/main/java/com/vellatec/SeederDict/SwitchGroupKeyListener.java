/*
 * Logs a "SwitchGroup"/"HardCancel" stats event through the owner when back or home reaches the
 * dialog, and never consumes the key.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SwitchGroupKeyListener implements DialogInterface.OnKeyListener {
	final DictionaryActivityBase owner;

	SwitchGroupKeyListener(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// No action is checked, so both the down and the up event of a key reach this test.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.getStats().trackEvent("App", "SwitchGroup", "HardCancel", 1);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			owner.getStats().trackEvent("App", "SwitchGroup", "HardCancel", 1);
		}
		return false;
	}
}
