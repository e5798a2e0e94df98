/*
 * Menu action that records a Next press from the main screen and then moves to the next word.
 */
package com.vellatec.SeederDict;

final class ContentNextAction implements MenuAction {
	final ActivityContent content;
	ContentNextAction(ActivityContent win) {content = win;}
    @Override
    public final void execute(){
      content.getStats().trackEvent("Press", "Next", "Main", 1);
      content.goNextWord();
    }
}
