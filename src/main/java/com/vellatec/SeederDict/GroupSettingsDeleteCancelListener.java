/*
 * Negative-button handler for the group delete confirmation that only closes the dialog, so the
 * group list stays unchanged.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class GroupSettingsDeleteCancelListener implements
	android.content.DialogInterface.OnClickListener {
GroupSettingsDeleteCancelListener(GroupSettingsDeleteListener groupSettingsDeleteListener) {
	this.owner = groupSettingsDeleteListener;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	dialog.cancel();
}

final GroupSettingsDeleteListener owner;
}
