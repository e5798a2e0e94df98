/*
 * Click listener that records a SwitchGroup press from the quick bar and then opens the activity's
 * group selection dialog.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class NotifSwitchGroupListener implements View.OnClickListener {
	final ActivityNotifaction activity;

	NotifSwitchGroupListener(ActivityNotifaction win) {
		activity = win;
	}

	@Override
	public final void onClick(View v)
	{
		activity.getStats().trackEvent("Press", "SwitchGroup", "QuickbarBotton", 1);
		activity.showGroupSelectDialog();
	}
}
