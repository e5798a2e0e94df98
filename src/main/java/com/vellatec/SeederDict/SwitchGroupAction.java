/*
 * Menu action that logs a SwitchGroup press, then shows the owner's group selection dialog.
 */
package com.vellatec.SeederDict;

final class SwitchGroupAction implements MenuAction
{
SwitchGroupAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "SwitchGroup", "Main", 1);
	owner.showGroupSelectDialog();
}

final SeederDict owner;
}
