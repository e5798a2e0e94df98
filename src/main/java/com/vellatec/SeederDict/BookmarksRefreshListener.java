package com.vellatec.SeederDict;

import android.view.View;

/**
 * Reloads the bookmark list through the activity's reloadBookmarks().
 */
final class BookmarksRefreshListener implements android.view.View.OnClickListener { final ActivityBookmarks bookmarks;

	BookmarksRefreshListener(ActivityBookmarks win) {
		bookmarks = win;
	}

	@Override
	public final void onClick(View v) {
		bookmarks.reloadBookmarks();
	}

}
