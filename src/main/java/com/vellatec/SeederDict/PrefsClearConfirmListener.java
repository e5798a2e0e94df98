/*
 * Confirm handler that removes every entry from the owner's shared preferences.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class PrefsClearConfirmListener implements
	android.content.DialogInterface.OnClickListener {
PrefsClearConfirmListener(PrefsClear prefsClear)
{
	this.owner = prefsClear;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	SharedPreferences.Editor editor = owner.getSharedPreferences().edit();
	editor.clear();
	// Without commit the cleared editor would never be written back to the stored preferences.
	editor.commit();
}

final PrefsClear owner;
}
