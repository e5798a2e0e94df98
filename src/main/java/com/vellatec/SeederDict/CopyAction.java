/*
 * Menu action that logs a ContentCopy press, then calls the owner's prepareAddToClipboard.
 */
package com.vellatec.SeederDict;

final class CopyAction implements MenuAction
{
CopyAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	owner.getStats().trackEvent("Press", "ContentCopy", "Main", 1);
	owner.prepareAddToClipboard();
}

final SeederDict owner;
}
