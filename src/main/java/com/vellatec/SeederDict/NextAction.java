package com.vellatec.SeederDict;

final class NextAction implements MenuAction
{
NextAction(SeederDict seederDict) {
        this.owner = seederDict;
    }

@Override
public final void execute() {
	// Logs the press, then shows the next entry.
	owner.getTracker().trackEvent("Press", "Next", "Main", 1);
	owner.showNext();
}

final SeederDict owner;
}
