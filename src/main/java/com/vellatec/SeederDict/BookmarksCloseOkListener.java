/*
 * Click listener that passes a press on its view to the bookmarks activity's onCloseClicked.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class BookmarksCloseOkListener implements android.view.View.OnClickListener { final ActivityBookmarks bookmarks;

	BookmarksCloseOkListener(ActivityBookmarks win) {
		bookmarks = win;
	}
	@Override
	public final void onClick(View v) {
		bookmarks.onCloseClicked();
	}
}
