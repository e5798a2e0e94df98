/*
 * Key handler that writes a verbose log line when Back or Home reaches the dialog, without
 * tracking any stats event.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class QuitRecordKeyListener implements android.content.DialogInterface.OnKeyListener{
QuitRecordKeyListener(SeederDict seederDict)
{
	this.owner = seederDict;
}

@Override
public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	boolean isBack = (keyCode == KeyEvent.KEYCODE_BACK) ||
			(keyCode == KeyEvent.KEYCODE_HOME);
	if (isBack) {
		Log.v(SeederDict.TAG, "record quit event.");
	}
  // Returning false lets the dialog process the key as usual.
  return false;
}

final SeederDict owner;
}
