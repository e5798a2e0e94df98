/*
 * Menu action that logs a Menu soft-key press, then shows the owner's menu.
 */
package com.vellatec.SeederDict;

final class SoftKeyMenuAction implements MenuAction
{
SoftKeyMenuAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "SoftKey", "Menu", 1);
	owner.showMenu();
}

final SeederDict owner;
}
