package com.vellatec.SeederDict;

import android.view.KeyEvent;

/**
 * The class run after you click the quit soft key on the main menu.
 * 
 */
final class QuitSoftKey implements MenuAction {
	final SeederDict activity;
	QuitSoftKey(SeederDict activity) {
		this.activity = activity;
	}
	@Override
	public void execute() {
		// click soft key menu: Quit
		activity.getStats().trackEvent("Press", "SoftKey", "Quit", 1);
		// Quits by passing a synthetic back-key press to the activity, so quitting takes the same
		// path as pressing back.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
	}
}
