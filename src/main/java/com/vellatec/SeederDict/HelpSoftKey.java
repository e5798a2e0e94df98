package com.vellatec.SeederDict;

/**
 * The class run after you click the help soft key on the main menu.
 * 
 */
final class HelpSoftKey implements MenuAction {
	/**
	 * Menu action that logs the press and then asks the activity to show help.
	 */
	final SeederDict activity;
	HelpSoftKey(SeederDict activity) {
		this.activity = activity;
	}
	@Override
	public void execute() {
		// click soft key menu: Help
		activity.getStats().trackEvent("Press", "SoftKey", "Help", 1);
        activity.openManual();
	}
}
