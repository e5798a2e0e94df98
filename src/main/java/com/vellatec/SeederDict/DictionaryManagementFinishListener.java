/*
 * Closes the management screen with RESULT_CANCELED whenever the attached view is clicked, so the
 * caller receives a cancelled result.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class DictionaryManagementFinishListener implements View.OnClickListener {
    final DictionaryManagement activity;

    DictionaryManagementFinishListener(final DictionaryManagement activity) {
	this.activity = activity;
    }

    public final void onClick(View v) {
	activity.setResult(activity.RESULT_CANCELED);
	activity.finish();
    }
}
