/*
 * Cancel button of the remove-all dialog: records a RemoveAllSoftCancel event for the bookmarks
 * screen, then cancels the dialog without deleting anything.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class BookmarkRemoveAllCancelListener implements DialogInterface.OnClickListener { final ActivityBookmarks bookmarks;
	BookmarkRemoveAllCancelListener(ActivityBookmarks win){
		bookmarks = win;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		bookmarks.getStats().trackEvent("App", bookmarks.trackingLabel, "RemoveAllSoftCancel", 1);
		dialog.cancel();
	}
}
