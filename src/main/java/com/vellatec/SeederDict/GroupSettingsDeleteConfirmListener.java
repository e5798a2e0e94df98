/*
 * Positive-button handler for the group delete confirmation that removes the stored position from
 * the GroupSettings reached through the delete listener's owner.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class GroupSettingsDeleteConfirmListener implements
	android.content.DialogInterface.OnClickListener {
GroupSettingsDeleteConfirmListener(GroupSettingsDeleteListener groupSettingsDeleteListener,
		int pos) {
	this.owner = groupSettingsDeleteListener;
	this.pos = pos;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	owner.owner.removeItem(pos);
}

final GroupSettingsDeleteListener owner;
/**
 * Position captured when the dialog was built.
 */
private final int pos;
}
