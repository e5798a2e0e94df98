/*
 * Menu action that records an AddBookmark press from the main screen and then calls the content
 * activity's addBookmark.
 */
package com.vellatec.SeederDict;

final class ContentAddBookmarkAction implements MenuAction {
	final ActivityContent content;
	ContentAddBookmarkAction(ActivityContent win) {content = win;}

	@Override
	public final void execute()
	{
		content.getStats().trackEvent("Press", "AddBookmark", "Main", 1);
		content.addBookmark();
	}
}
