/*
 * Menu action that logs a SwitchDict press, then shows the owner's dictionary selection dialog.
 */
package com.vellatec.SeederDict;

final class SwitchDictAction implements MenuAction
{
SwitchDictAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "SwitchDict", "Main", 1);
	owner.showDictSelectDialog();
}

final SeederDict owner;
}
