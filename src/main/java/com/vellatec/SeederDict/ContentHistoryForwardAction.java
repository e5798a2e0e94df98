/*
 * Menu action that records a HistForw press and then steps the content activity forward through
 * its history.
 */
package com.vellatec.SeederDict;

final class ContentHistoryForwardAction implements MenuAction {

	final ActivityContent content;
	ContentHistoryForwardAction(ActivityContent win) {content = win;}

	@Override
	public final void execute()
	{
		content.getStats().trackEvent("Press", "HistForw", "Main", 1);
		content.goForwardHistory();
	}
}
