/*
 * Click listener that records a SwitchDict press from the quick bar and then opens the activity's
 * dictionary selection dialog.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class NotifSwitchDictListener implements View.OnClickListener {
	final ActivityNotifaction activity;

	NotifSwitchDictListener(ActivityNotifaction win) {
		activity = win;
	}

	@Override
	public final void onClick(View v)
	{
		activity.getStats().trackEvent("Press", "SwitchDict", "QuickbarBotton", 1);
		activity.showDictSelectDialog();
	}
}
