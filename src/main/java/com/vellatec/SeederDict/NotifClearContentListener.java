/*
 * Click handler for the quick lookup panel's clear-content button. What it does depends on
 * ActivityNotifaction's state field, which is read at the moment of the click.
 */
package com.vellatec.SeederDict;

import android.view.View;

/**
 * The quick lookup panel's clear-content button
 */
final class NotifClearContentListener implements View.OnClickListener {
    final ActivityNotifaction activity;

    NotifClearContentListener(final ActivityNotifaction activity) {
	this.activity = activity;
    }
    
    public final void onClick(View v) {
	// State 1 toggles the mode and state 2 closes the activity; any other state ignores the click.
	switch(activity.state) {
	case 1:
	    ActivityNotifaction.showKeysList(activity);
	    break;
	case 2:
	    activity.finish();
	    break;
	}
    }

}
