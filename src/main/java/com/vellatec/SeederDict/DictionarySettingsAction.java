/*
 * Management action that opens the dictionary settings screen.
 */
package com.vellatec.SeederDict;

import android.content.Intent;

final class DictionarySettingsAction implements ManagementCallback{
    final DictionaryManagement activity;

    DictionarySettingsAction(final DictionaryManagement activity) {
	this.activity = activity;
    }

    /**
     * Started without asking for a result, so finishWithResult does nothing and request code 2 is
     * only reported.
     */
    public final void execute() {
	Intent prefsActivity = new Intent(activity.getApplicationContext(), DictionarySettings.class);
	activity.startActivity(prefsActivity);
    }

    public final void finishWithResult(final int resultCode) {
    }

    public final int getRequestCode() {
	return 2;
    }

}
