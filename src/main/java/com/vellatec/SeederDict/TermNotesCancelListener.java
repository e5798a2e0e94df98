/*
 * Cancel button handler for TermNotesEditor: it sets RESULT_CANCELED before calling finish, so the
 * caller receives that result.
 */
package com.vellatec.SeederDict;

import android.app.Activity;
import android.view.View;

final class TermNotesCancelListener implements View.OnClickListener {
    final TermNotesEditor activity;
    
    TermNotesCancelListener(TermNotesEditor activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// The caller gets no note back and should keep its stored data as it was.
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}

}
