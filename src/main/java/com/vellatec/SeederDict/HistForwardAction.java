/*
 * Menu action that logs a HistForw press, then steps the owner forward in history.
 */
package com.vellatec.SeederDict;

final class HistForwardAction implements MenuAction
{
HistForwardAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "HistForw", "Main", 1);
	owner.goForwardHistory();
}

final SeederDict owner;
}
