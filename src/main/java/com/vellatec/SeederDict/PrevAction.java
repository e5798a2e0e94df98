/*
 * Menu action that logs a Prev press, then moves the owner to the previous word.
 */
package com.vellatec.SeederDict;

final class PrevAction implements MenuAction
{
PrevAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "Prev", "Main", 1);
	owner.goPreviousWord();
}

final SeederDict owner;
}
