/*
 * Dismisses the grid menu dialog when the Menu key arrives. Returning false lets the key event
 * continue to default handling.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class GridMenuKeyListener implements android.content.DialogInterface.OnKeyListener { final GridMenuActivity activity;
  GridMenuKeyListener(GridMenuActivity win){ activity = win; }

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU){
			dialog.dismiss();
		}
		return false;
	}
}
