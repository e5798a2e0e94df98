/*
 * Click handler that forwards every click on its view to the owning GroupSettings'
 * onButtonClicked.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class GroupSettingsButtonListener implements
	android.view.View.OnClickListener {
GroupSettingsButtonListener(GroupSettings groupSettings) {
	this.owner = groupSettings;
}

@Override
public final void onClick(View arg0) {
	owner.onButtonClicked();
}

final GroupSettings owner;
}
