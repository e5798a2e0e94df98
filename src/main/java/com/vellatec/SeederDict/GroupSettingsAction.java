/*
 * Management action that opens the group settings screen for a result and closes the management
 * screen only when that result is RESULT_OK.
 */
package com.vellatec.SeederDict;

import android.content.Intent;

final class GroupSettingsAction implements ManagementCallback {
    final DictionaryManagement activity;

    GroupSettingsAction(final DictionaryManagement activity) {
	this.activity = activity;
    }

    public final void execute() {
	Intent prefsActivity = new Intent(activity.getApplicationContext(), GroupSettings.class);
	// Passes the config file name and the current group index; request code 3 matches
	// getRequestCode.
	prefsActivity.putExtra("fnconf",activity.configFileName);
	prefsActivity.putExtra("curgrpidx",activity.groupIndex);
	activity.startActivityForResult(prefsActivity, 3);
    }

    public final void finishWithResult(final int resultCode) {
	activity.setResult(resultCode);
	if(resultCode==activity.RESULT_OK)
	    activity.finish();
    }

    public final int getRequestCode() {
	return 3;
    }

}
