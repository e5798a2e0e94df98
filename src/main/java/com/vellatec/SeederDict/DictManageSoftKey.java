package com.vellatec.SeederDict;

import android.content.Intent;

/**
 * The class run after you click the dictionary manage soft key on the main menu.
 * 
 */
final class DictManageSoftKey implements MenuAction {
	final SeederDict activity;
	DictManageSoftKey(SeederDict activity) {
		this.activity = activity;
	}
	@Override
	public void execute() {
		// click soft key menu: Dictionary Manage
		activity.getStats().trackEvent("Press", "SoftKey", "DictMang", 1);
		Intent intent = new Intent(activity.getApplicationContext(), DictionaryManagement.class);
		intent.putExtra("fnconf", AppPreferences.PREFS_FILE_NAME);
    	// The management screen gets the preferences file name and the current group index, so it
    	// works on the same settings.
    	intent.putExtra("curgrpidx", this.activity.getDictService().getCurrentIndex());
		// Request code 1 marks the returned result as coming from dictionary management.
		activity.startActivityForResult(intent, 1);
	}
}
