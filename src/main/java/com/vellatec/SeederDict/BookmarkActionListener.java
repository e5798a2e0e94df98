/*
 * Handles a choice from the bookmark command dialog, acting on whichever row the shared list
 * cursor of ActivityBookmarks points at. The chosen index is looked up in a string-array resource
 * to get a command name, so the dialog's items and that array must stay in the same order. Show
 * and Edit reread the record by its _id. Delete removes the record and reloads the list.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

final class BookmarkActionListener implements android.content.DialogInterface.OnClickListener {
	final ActivityBookmarks bookmarks;
	BookmarkActionListener(ActivityBookmarks win) {
		bookmarks = win;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Cursor cRec;
		// With no notes database, every command is ignored.
		if(bookmarks.notesDb != null)
		{
			String[] cmdList = bookmarks.getResources().getStringArray(R.array.termnotes_item_command_list_values);
			// Any name other than these three commands does nothing.
			if(cmdList[which].equals("Show"))
			{
				cRec = bookmarks.notesDb.queryWordById(bookmarks.cursor.getLong(bookmarks.cursor.getColumnIndex("_id")));
				if(cRec != null && cRec.getCount() > 0)
				{
					cRec.moveToPosition(0);
					ActivityBookmarks.showNote(bookmarks, cRec);
				}
				else
				{
					Toast.makeText(bookmarks, "Unable to get record!", Toast.LENGTH_LONG).show();
				}

				// The record cursor is closed whether or not a row was found.
				if(cRec != null) cRec.close();
				bookmarks.getStats().trackEvent("App", bookmarks.trackingLabel, "Show", 1);
			}
			else if(cmdList[which].equals("Delete"))
			{
				bookmarks.notesDb.deleteWordById(bookmarks.cursor.getLong(bookmarks.cursor.getColumnIndex("_id")));
				// The list is reloaded so the deleted row stops showing.
				bookmarks.reloadBookmarks();
				bookmarks.getStats().trackEvent("App", bookmarks.trackingLabel, "Delete", 1);
			}
			else if(cmdList[which].equals("Edit"))
			{
				bookmarks.getStats().trackEvent("App", bookmarks.trackingLabel, "Edit", 1);

				cRec = bookmarks.notesDb.queryWordById(bookmarks.cursor.getLong(bookmarks.cursor.getColumnIndex("_id")));
				if(cRec != null && cRec.getCount() > 0)
				{
					cRec.moveToPosition(0);
					TermNotes notes = new TermNotes();
					notes.id = cRec.getLong(cRec.getColumnIndex("_id"));
					notes.term = cRec.getString(cRec.getColumnIndex("term"));
					// The type comes from the activity, not from the stored record.
					notes.type = bookmarks.notesType;
					notes.content = cRec.getString(cRec.getColumnIndex("content"));
					notes.comments = cRec.getString(cRec.getColumnIndex("comments"));
					notes.createTime = cRec.getLong(cRec.getColumnIndex("createtime"));
					notes.modifyTime = cRec.getLong(cRec.getColumnIndex("modifytime"));

					Intent i = new Intent(bookmarks.getApplicationContext(), TermNotesEditor.class);
					i.putExtra("data", notes);
					// Request code 1 lets the activity match the editor's result.
					bookmarks.startActivityForResult(i, 1);
				}
				else
				{
					Toast.makeText(bookmarks, "Unable to get record!", Toast.LENGTH_LONG).show();
				}

				if(cRec != null)
					cRec.close();
			}
		}
	}
}
