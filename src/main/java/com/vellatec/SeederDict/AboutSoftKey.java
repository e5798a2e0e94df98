package com.vellatec.SeederDict;

/**
 * The class run after you click the about soft key on the main menu.
 * 
 */
final class AboutSoftKey implements MenuAction {
	final SeederDict activity;
	AboutSoftKey(SeederDict activity) {
		this.activity = activity;
	}
	@Override
	public void execute() {
		// click soft key menu: About
		activity.getStats().trackEvent("Press", "SoftKey", "About", 1);
        // Same pattern as help: log the press first, then let the activity show the about view.
        activity.showAbout();
	}
}
