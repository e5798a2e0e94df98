package com.vellatec.SeederDict;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
    final DictionaryManagement activity;

    CancelClickListener2(final DictionaryManagement activity) {
	this.activity = activity;
    }

    public final void onClick(View v) {
	// Reports cancellation to the caller before closing.
	activity.setResult(activity.RESULT_CANCELED);
	activity.finish();
    }
}
