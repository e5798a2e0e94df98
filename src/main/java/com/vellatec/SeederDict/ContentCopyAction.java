/*
 * Menu action that records a ContentCopy press and then calls the activity's
 * prepareAddToClipboard.
 */
package com.vellatec.SeederDict;

final class ContentCopyAction implements MenuAction {
final ActivityContent content;
ContentCopyAction(ActivityContent win) { content = win;}

    @Override
    public final void execute(){
      content.getStats().trackEvent("Press", "ContentCopy", "Main", 1);
      content.prepareAddToClipboard();
    }
}
