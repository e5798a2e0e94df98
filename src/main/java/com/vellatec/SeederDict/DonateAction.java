/*
 * Menu action that logs a Donate press, then shows the owner's donate dialog.
 */
package com.vellatec.SeederDict;

final class DonateAction implements MenuAction
{
DonateAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "Donate", "Main", 1);
	owner.showDonateDialog();
}

final SeederDict owner;
}
