package com.vellatec.SeederDict;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

/**
 * Binds bookmark rows to the term_notes_list_item layout.
 */
final class BookmarkCursorAdapter extends ResourceCursorAdapter {
	final ActivityBookmarks bookmarks;

	public BookmarkCursorAdapter(ActivityBookmarks win, Context context,Cursor c)
	{
		super(context, R.layout.term_notes_list_item, c);
		bookmarks = win;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		TextView term = (TextView) view.findViewById(R.id.term);
		TextView content = (TextView) view.findViewById(R.id.content);

		// Only the term text is set here.
		term.setText(cursor.getString(cursor.getColumnIndex("term")));

		// The content view is only shown or hidden, following the activity's showContent flag.
		if (bookmarks.showContent)
		{content.setVisibility(View.VISIBLE);}
		else
		{content.setVisibility(View.GONE);}
	}
}
