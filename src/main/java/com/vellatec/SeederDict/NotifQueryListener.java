/*
 * Click listener that records a Query press and then displays the word read from the activity's
 * input text.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class NotifQueryListener implements View.OnClickListener {
	final ActivityNotifaction activity;

	NotifQueryListener(ActivityNotifaction win) {
		activity = win;}

	@Override
	public final void onClick(View v)
	{
		activity.getStats().trackEvent("Press", "Query", "QuickbarBotton", 1);
		activity.displayWord(activity.getInputText());
	}
}
