/*
 * Click listener that records an AddBookmark press from the quick bar and then calls the
 * activity's addBookmark.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class NotifAddBookmarkListener implements View.OnClickListener {
	final ActivityNotifaction activity;
	NotifAddBookmarkListener(ActivityNotifaction win){
		activity = win;
	}

	@Override
	public final void onClick(View v)
	{
		activity.getStats().trackEvent("Press", "AddBookmark", "QuickbarBotton", 1);
		activity.addBookmark();
	}
}
