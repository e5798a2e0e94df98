/*
 * Menu action for the history soft key: it logs the press through the activity's stats tracker,
 * then opens ActivityBookmarks for a result.
 */
package com.vellatec.SeederDict;

import android.content.Intent;

/**
 * The class run after you click the history soft key on the main menu.
 * 
 */
final class HistorySoftKey implements MenuAction {
	final SeederDict activity;
	HistorySoftKey(SeederDict activity) {
		this.activity = activity;
	}
	@Override
	public void execute() {
		// click soft key menu: History
		activity.getStats().trackEvent("Press", "SoftKey", "History", 1);
		Intent i = new Intent(this.activity.getApplicationContext(), ActivityBookmarks.class);
		// ActivityBookmarks reads this type extra, and this action always passes 0.
		i.putExtra("type", 0);
		// Request code 4 identifies this result when it comes back to the activity in
		// onActivityResult.
		this.activity.startActivityForResult(i, 4);
	}
}
