/*
 * Menu action that records an About2 soft-key event and then shows the content activity's about
 * screen.
 */
package com.vellatec.SeederDict;

final class ContentAboutAction implements MenuAction {
final ActivityContent content;
ContentAboutAction(ActivityContent win) { content = win;}

    @Override
    public final void execute(){
      content.getStats().trackEvent("Press", "SoftKey", "About2", 1);
      content.showAbout();
    }
}
