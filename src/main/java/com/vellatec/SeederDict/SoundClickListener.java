/*
 * Quickbar sound button: it logs a press event through the activity's stats tracker, then asks the
 * activity to play the active word.
 */
package com.vellatec.SeederDict;

import android.view.View;

/**
 * Play sound of the current word
 */
final class SoundClickListener implements View.OnClickListener {
    final ActivityNotifaction activity;

    SoundClickListener(final ActivityNotifaction activity) {
	this.activity = activity;
    }
    
    public final void onClick(View v) {
	activity.getStats().trackEvent("Press", "Sound", "QuickbarBotton", 1);
        activity.playSound(activity.getActiveWord());
    }
}
