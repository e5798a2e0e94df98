/*
 * Menu action that records a Help2 soft-key event and then opens the activity's manual.
 */
package com.vellatec.SeederDict;

final class ContentHelpAction implements MenuAction {
	final ActivityContent content;
	ContentHelpAction(ActivityContent win) {content = win;}

	@Override
	public final void execute(){
		content.getStats().trackEvent("Press", "SoftKey", "Help2", 1);
		content.openManual();
	}
}
