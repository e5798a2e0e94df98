/*
 * Menu action that records a Prev press from the main screen and then moves to the previous word.
 */
package com.vellatec.SeederDict;

final class ContentPrevAction implements MenuAction {
final ActivityContent content;
ContentPrevAction(ActivityContent win) {content = win;}
    @Override
    public final void execute(){
      content.getStats().trackEvent("Press", "Prev", "Main", 1);
      content.goPreviousWord();
    }
}
