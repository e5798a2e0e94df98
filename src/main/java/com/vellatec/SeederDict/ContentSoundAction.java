/*
 * Menu action that records a Sound press and then plays the sound for the content activity's
 * active word.
 */
package com.vellatec.SeederDict;

final class ContentSoundAction implements MenuAction {
	final ActivityContent content;
	ContentSoundAction(ActivityContent win) {content = win;}
    @Override
    public final void execute(){
      content.getStats().trackEvent("Press", "Sound", "Main", 1);
      content.playSound(content.getActiveWord());
    }
}
