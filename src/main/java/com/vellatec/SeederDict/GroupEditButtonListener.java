/*
 * Click handler that forwards every click to the owning GroupEdit's onButtonClicked.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class GroupEditButtonListener implements
	android.view.View.OnClickListener {
GroupEditButtonListener(GroupEdit groupEdit)
{
	this.owner = groupEdit;
}

@Override
public final void onClick(View v) {
	owner.onButtonClicked();
}

final GroupEdit owner;
}
