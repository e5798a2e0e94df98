/*
 * Quickbar copy button: it logs a press event through the activity's stats tracker, then asks the
 * activity to prepare the clipboard copy.
 */
package com.vellatec.SeederDict;

import android.view.View;

/**
 * Copy to clipboard
 */
final class ContentCopyClickListener implements View.OnClickListener {
    final ActivityNotifaction activity;

    ContentCopyClickListener(final ActivityNotifaction activity) {
	this.activity = activity;
    }
    
    public final void onClick(View v) {
	activity.getStats().trackEvent("Press", "ContentCopy", "QuickbarBotton", 1);
        activity.prepareAddToClipboard();
    }

}
