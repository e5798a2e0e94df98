/*
 * Confirm button of the replace dialog: stores the activity's pending note and reports success or
 * failure with a toast.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.widget.Toast;

final class BookmarkReplaceConfirmListener implements DialogInterface.OnClickListener { final ActivityBookmarks bookmarks;
	BookmarkReplaceConfirmListener(ActivityBookmarks win){
		bookmarks = win;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// A negative id means failure. Otherwise the pending note takes the new id, so updateNote
		// writes its remaining fields to that row.
		long newId = bookmarks.notesDb.addNote(bookmarks.pendingNote.term, bookmarks.pendingNote.content, true);
		if(newId >= 0)
		{
			bookmarks.pendingNote.id = newId;
			bookmarks.notesDb.updateNote(bookmarks.pendingNote);
			Toast.makeText(bookmarks, R.string.termnotes_action_success_replace, Toast.LENGTH_LONG).show();
			bookmarks.reloadBookmarks();
		}
		else
		{
			Toast.makeText(bookmarks, R.string.termnotes_action_fail_replace, Toast.LENGTH_LONG).show();
		}
		// The pending note is cleared on both outcomes.
		bookmarks.pendingNote = null;
	}
}
