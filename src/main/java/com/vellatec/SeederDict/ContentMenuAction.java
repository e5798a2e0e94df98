/*
 * Menu action that records a Menu soft-key event and then calls the content activity's showMenu.
 */
package com.vellatec.SeederDict;

final class ContentMenuAction implements MenuAction {
	final ActivityContent content;
	ContentMenuAction(ActivityContent win) { content = win;}

    @Override
    public final void execute(){
      content.getStats().trackEvent("Press", "SoftKey", "Menu", 1);
      content.showMenu();
    }
}
