/*
 * Move callback that reorders the owner's adapter by removing the item at from and inserting it at
 * to, then marks the edit modified.
 */
package com.vellatec.SeederDict;

import java.util.Map;

final class GroupEditMoveListener implements ItemMoveCallback {
GroupEditMoveListener(GroupEdit groupEdit)
{
	this.owner = groupEdit;
}
@Override
public final void onMove(int from, int to) {
	Map<String, FileInfo> o = owner.adapter.getItem(from);
	owner.adapter.remove(o);
	owner.adapter.insert(o, to);
	owner.modified = true;
}

final GroupEdit owner;
}
