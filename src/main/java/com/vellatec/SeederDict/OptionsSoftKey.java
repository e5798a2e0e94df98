package com.vellatec.SeederDict;

import android.content.Intent;

/**
 * The class run after you click the option soft key on the main menu.
 * 
 */
final class OptionsSoftKey implements MenuAction {
	final SeederDict activity;
	OptionsSoftKey(SeederDict activity) {
		this.activity = activity;
	}
	@Override
	public void execute() {
		// click soft key menu: Options
		activity.getStats().trackEvent("Press", "SoftKey", "Option", 1);
		Intent i = new Intent(activity.getApplicationContext(), UserSettings.class);
		// Request code 2 marks the returned result as coming from the settings screen.
		activity.startActivityForResult(i, 2);
	}
}
