package com.vellatec.SeederDict;

import android.view.View;

/**
 * Forwards the bookmarks close button press to the activity's onCloseClicked().
 */
final class BookmarksCloseListener2 implements android.view.View.OnClickListener { final ActivityBookmarks bookmarks;

	BookmarksCloseListener2(ActivityBookmarks win) {
		bookmarks = win;
	}
	@Override
	public final void onClick(View v) {
		bookmarks.onCloseClicked();
	}
}
