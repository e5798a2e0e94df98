/*
 * Key handler for a dialog that starts and binds the dictionary service when the user leaves it
 * with Back or Home, so that leaving by a key has the same outcome as the skip button.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SkipRestoreKeyListener implements android.content.DialogInterface.OnKeyListener {
	SkipRestoreKeyListener(BaseDictActivity baseDictActivity) {
		this.owner = baseDictActivity;
	}
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back or Home starts the dictionary service; returning false lets the dialog still process
		// the key normally.
		boolean isBack = (keyCode == KeyEvent.KEYCODE_BACK) ||
			(keyCode == KeyEvent.KEYCODE_HOME);
		if (isBack) {
			owner.startAndBindService();
		}
	  return false;
	}
	final BaseDictActivity owner;
}
