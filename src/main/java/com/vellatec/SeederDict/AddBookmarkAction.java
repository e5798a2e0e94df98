/*
 * Menu action that logs an AddBookmark press, then has the owning SeederDict add a bookmark.
 */
package com.vellatec.SeederDict;

final class AddBookmarkAction implements MenuAction
{
AddBookmarkAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "AddBookmark", "Main", 1);
	owner.addBookmark();
}

final SeederDict owner;
}
