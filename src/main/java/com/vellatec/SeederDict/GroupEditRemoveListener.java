/*
 * Int-result callback that removes the item at the given position from the GroupEdit.
 */
package com.vellatec.SeederDict;

final class GroupEditRemoveListener implements IntResultCallback {
GroupEditRemoveListener(GroupEdit groupEdit) {
	this.owner = groupEdit;
}

@Override
public final void onResult(int pos) {
	owner.removeItem(pos);
}

final GroupEdit owner;
}
