/*
 * Click listener that records a Next press from the quick bar and then moves the activity to the
 * next word.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class NotifNextListener implements View.OnClickListener {
	final ActivityNotifaction activity;
	NotifNextListener(ActivityNotifaction win) { activity = win;}

	@Override
	public final void onClick(View v)
	{
      activity.getStats().trackEvent("Press", "Next", "QuickbarBotton", 1);
      activity.goNextWord();
	}
}
