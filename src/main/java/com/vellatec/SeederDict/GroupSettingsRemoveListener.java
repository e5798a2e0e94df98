/*
 * Delete callback that removes the item at the given position from the owning GroupSettings.
 */
package com.vellatec.SeederDict;

final class GroupSettingsRemoveListener implements ItemDeleteCallback {
GroupSettingsRemoveListener(GroupSettings groupSettings) {
	this.owner = groupSettings;
}

@Override
public final void onDelete(int pos) {
	owner.removeItem(pos);
}

final GroupSettings owner;
}
