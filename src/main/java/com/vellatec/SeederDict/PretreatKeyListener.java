/*
 * Logs a "Pretreat"/"HardCancel" stats event through the screen's activity when back or home
 * reaches the dialog, and never consumes the key.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PretreatKeyListener implements DialogInterface.OnKeyListener {
	final DictScreen owner;

	PretreatKeyListener(DictScreen screen) {
		owner = screen;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// No action is checked, so both the down and the up event of a key reach this test.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.activity.getStats().trackEvent("App", "Pretreat", "HardCancel", 1);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			owner.activity.getStats().trackEvent("App", "Pretreat", "HardCancel", 1);
		}
		return false;
	}
}
