/*
 * Handles the OK button of the delete-all confirmation: it wipes stored dictionary and group
 * settings, then closes the management screen with RESULT_OK.
 */
package com.vellatec.SeederDict;

import android.content.Context;
import android.content.DialogInterface;

final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    final DeleteAllAction owner;

    DeleteAllConfirmListener(DeleteAllAction deleteAllActionOwner) {
	this.owner = deleteAllActionOwner;
    }

    public final void onClick(DialogInterface dialog, int which) {
	// Opens the same preferences file that AppPreferences uses.
	SettingsStore settings=new SettingsStore(owner.activity.getSharedPreferences(AppPreferences.PREFS_FILE_NAME, Context.MODE_PRIVATE));
	settings.clearAll();
	owner.activity.setResult(owner.activity.RESULT_OK);
	owner.activity.finish();
	dialog.dismiss();
    }

}
