/*
 * Cancel button of the replace dialog: clears the activity's pending note so no replacement is
 * stored, then cancels the dialog.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class BookmarkReplaceCancelListener implements DialogInterface.OnClickListener {
    final ActivityBookmarks bookmarks;

    BookmarkReplaceCancelListener(ActivityBookmarks win){
    bookmarks = win;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
	  bookmarks.pendingNote = null;
	  dialog.cancel();
  }
}
