/*
 * Menu action that logs a BackHome soft-key press, then resets the owner through
 * resetWithFakeQuery.
 */
package com.vellatec.SeederDict;

final class BackHomeAction implements MenuAction
{
BackHomeAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "SoftKey", "BackHome", 1);
	owner.resetWithFakeQuery();
}

final SeederDict owner;
}
