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

		term.setText(cursor.getString(cursor.getColumnIndex("term")));

		// The content view is shown with the row's stored content, or hidden, following the
		// activity's showContent flag. The list cursor holds no content column, so the record is
		// read by its id, as the Show command reads it.
		if (bookmarks.showContent)
		{
			Cursor rec = bookmarks.notesDb.queryWordById(cursor.getLong(cursor.getColumnIndex("_id")));
			content.setText(rec.moveToFirst() ? rec.getString(rec.getColumnIndex("content")) : "");
			rec.close();
			content.setVisibility(View.VISIBLE);
		}
		else
		{content.setVisibility(View.GONE);}
	}
}
