package com.vellatec.SeederDict;

import android.app.Activity;
import android.view.View;

final class CancelClickListener3 implements View.OnClickListener {
    final TermNotesEditor activity;
    
    CancelClickListener3(TermNotesEditor activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// The caller gets no note back and should keep its stored data as it was.
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}

}
