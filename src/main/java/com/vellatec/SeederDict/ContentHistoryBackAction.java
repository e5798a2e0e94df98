/*
 * Menu action that records a HistBack press and then steps the content activity back through its
 * history.
 */
package com.vellatec.SeederDict;

final class ContentHistoryBackAction implements MenuAction { final ActivityContent content;
	ContentHistoryBackAction(ActivityContent win) {content = win;}

    @Override
    public final void execute()
    {
        content.getStats().trackEvent("Press", "HistBack", "Main", 1);
        content.goBackHistory();
    }
}
