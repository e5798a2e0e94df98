/*
 * Menu action that records a Donate press from the main screen and then opens the donate dialog.
 */
package com.vellatec.SeederDict;

final class ContentDonateAction implements MenuAction {
final ActivityContent content;
ContentDonateAction(ActivityContent win) {content = win;}
    @Override
    public final void execute(){
      content.getStats().trackEvent("Press", "Donate", "Main", 1);
      content.showDonateDialog();
    }
}
