/*
 * Click listener that finishes the activity on any click of its view.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class NotifCloseListener implements View.OnClickListener { final ActivityNotifaction activity;
	NotifCloseListener(ActivityNotifaction win) {activity = win;}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
