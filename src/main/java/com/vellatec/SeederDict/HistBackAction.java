/*
 * Menu action that logs a HistBack press, then steps the owner back in history.
 */
package com.vellatec.SeederDict;

final class HistBackAction implements MenuAction
{
HistBackAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "HistBack", "Main", 1);
	owner.goBackHistory();
}

final SeederDict owner;
}
