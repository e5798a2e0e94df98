/*
 * Menu action that only logs a Return soft-key press and does nothing else.
 */
package com.vellatec.SeederDict;

final class ReturnAction implements MenuAction
{
ReturnAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "SoftKey", "Return", 1);
}

final SeederDict owner;
}
