/*
 * Click listener that records a Prev press from the quick bar and then moves the activity to the
 * previous word.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class NotifPrevListener implements View.OnClickListener {
	final ActivityNotifaction activity;

	NotifPrevListener(ActivityNotifaction win) {
		activity = win;
	}

	@Override
	public final void onClick(View v)
	{
		activity.getStats().trackEvent("Press", "Prev", "QuickbarBotton", 1);
		activity.goPreviousWord();
	}
}
