/*
 * Dialog handler that keeps the edits by setting the owner's modified flag, then finishes the
 * GroupEdit.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class GroupEditSaveListener implements
	android.content.DialogInterface.OnClickListener {
GroupEditSaveListener(GroupEdit groupEdit) {
this.owner = groupEdit;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	owner.modified = true;
	owner.finish();
}

final GroupEdit owner;
}
