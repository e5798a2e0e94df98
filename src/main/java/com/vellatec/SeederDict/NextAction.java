/*
 * Menu action that logs a Next press, then moves the owner to the next word.
 */
package com.vellatec.SeederDict;

final class NextAction implements MenuAction
{
NextAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "Next", "Main", 1);
	owner.goNextWord();
}

final SeederDict owner;
}
