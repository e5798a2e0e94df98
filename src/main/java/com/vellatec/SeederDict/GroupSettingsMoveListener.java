/*
 * Move callback that reorders the owner's adapter by removing the item at from and inserting it at
 * to.
 */
package com.vellatec.SeederDict;

import java.util.Map;

final class GroupSettingsMoveListener implements ItemMoveCallback {
GroupSettingsMoveListener(GroupSettings groupSettings) {
	this.owner = groupSettings;
}

@Override
public final void onMove(int from, int to) {
	Map<String,Object> o = owner.adapter.getItem(from);
	owner.adapter.remove(o);
	owner.adapter.insert(o, to);
}

final GroupSettings owner;
}
