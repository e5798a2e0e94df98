/*
 * Menu action that logs a Sound press, then plays the sound for the owner's active word.
 */
package com.vellatec.SeederDict;

final class SoundAction implements MenuAction
{
SoundAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "Sound", "Main", 1);
	owner.playSound(owner.getActiveWord());
}

final SeederDict owner;
}
