/*
 * Menu action that logs a Bookmark soft-key press and opens ActivityBookmarks for a result.
 */
package com.vellatec.SeederDict;

import android.content.Intent;

final class BookmarkAction implements MenuAction
{
BookmarkAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "SoftKey", "Bookmark", 1);
	Intent intent = new Intent(owner.getApplicationContext(), ActivityBookmarks.class);
	intent.putExtra("type", 1);
	// Request code 3 identifies this launch when its result comes back to the owner.
	owner.startActivityForResult(intent, 3);
}

final SeederDict owner;
}
