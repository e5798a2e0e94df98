/*
 * On a long press, moves the shared list cursor to the pressed row and opens dialog 1, so the
 * command chosen there acts on that row.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.widget.AdapterView;

final class BookmarkItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ActivityBookmarks bookmarks;
	BookmarkItemLongClickListener(ActivityBookmarks win){bookmarks = win;}
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		bookmarks.cursor.moveToPosition(position);
		bookmarks.showDialog(1);
		return true;
	}
}
