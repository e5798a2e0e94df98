/*
 * Dialog handler that discards edits: it clears the owner's modified flag, reports
 * RESULT_CANCELED, finishes the GroupEdit and closes the dialog.
 */
package com.vellatec.SeederDict;

import android.app.Activity;
import android.content.DialogInterface;

final class GroupEditDiscardListener implements
		android.content.DialogInterface.OnClickListener {
GroupEditDiscardListener(GroupEdit groupEdit) {
	this.owner = groupEdit;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	owner.modified = false;
	owner.setResult(Activity.RESULT_CANCELED);
	owner.finish();
	dialog.cancel();
}

final GroupEdit owner;
}
