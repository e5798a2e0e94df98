/*
 * Menu action that records a BackHome soft-key event, marks the back press on the activity before
 * finishing it, then finishes the activity.
 */
package com.vellatec.SeederDict;

final class ContentBackHomeAction implements MenuAction {
	final ActivityContent content;
	ContentBackHomeAction(ActivityContent win) { content = win;}
    @Override
    public final void execute(){
      content.getStats().trackEvent("Press", "SoftKey", "BackHome", 1);
      content.markBackPressed();
      content.finish();
    }
}
