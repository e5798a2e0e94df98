/*
 * Delete callback that removes the item at the given position from the owning GroupEdit.
 */
package com.vellatec.SeederDict;

final class GroupEditDeleteListener implements ItemDeleteCallback {
GroupEditDeleteListener(GroupEdit groupEdit) {
	this.owner = groupEdit;
}

@Override
public final void onDelete(int pos) {
	owner.removeItem(pos);
}

final GroupEdit owner;
}
