/*
 * Asks before a group is removed: onResult builds an alert naming the group at the given position,
 * wiring OK to a listener that removes it and Cancel to one that only closes the dialog.
 */
package com.vellatec.SeederDict;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

final class GroupSettingsDeleteListener implements IntResultCallback {
GroupSettingsDeleteListener(GroupSettings groupSettings)
{
	this.owner = groupSettings;
}

@Override
public final void onResult(final int pos) {
	// The dialog is given Theme_Black through a ContextThemeWrapper around the owner.
	Context context = new ContextThemeWrapper(owner,
			android.R.style.Theme_Black);
	new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.group_setup_delete_confirm_title)
		.setMessage(owner.getString(R.string.group_setup_delete_confirm) + " '" +
		owner.adapter.getItem(pos).get("name").toString() + "'")
		.setPositiveButton(R.string.group_select_dict_ok,
				new GroupSettingsDeleteConfirmListener(this, pos))
		.setNegativeButton(R.string.group_select_dict_cancel,
				new GroupSettingsDeleteCancelListener(this))
		.show();
}

final GroupSettings owner;
}
