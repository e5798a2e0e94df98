/*
 * Opens the clicked bookmark's term by moving the shared list cursor to the clicked position and
 * passing its term column to ActivityBookmarks.showTerm.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.widget.AdapterView;

final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityBookmarks bookmarks;
	BookmarkItemClickListener(ActivityBookmarks win){
		bookmarks = win;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		bookmarks.cursor.moveToPosition(position);
		String term = bookmarks.cursor.getString(bookmarks.cursor.getColumnIndex("term"));
		ActivityBookmarks.showTerm(bookmarks, term);
	}
};
