/*
 * Key handler for the quit dialog that logs a HardCancel event when Back or Home is pressed.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class QuitKeyListener implements android.content.DialogInterface.OnKeyListener {
QuitKeyListener(SeederDict seederDict)
{
	this.owner = seederDict;
}
@Override
public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	boolean isBack = (keyCode == KeyEvent.KEYCODE_BACK) ||
			(keyCode == KeyEvent.KEYCODE_HOME);
	if (isBack) {
		owner.getStats().trackEvent("App", "Quit", "HardCancel", 1);
	}
  // Returning false leaves every key unconsumed, so the dialog still handles the key itself.
  return false;
}

final SeederDict owner;
}
