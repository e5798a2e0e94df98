/*
 * Cancel button handler for FileListActivity: it hands RESULT_CANCELED to the activity's
 * returnResult, which decides what goes back to the caller.
 */
package com.vellatec.SeederDict;

import android.app.Activity;
import android.view.View;

final class PickCancelClickListener implements View.OnClickListener {
        final FileListActivity owner;

        PickCancelClickListener(FileListActivity activity) {
            owner = activity;
        }

        @Override
        public final void onClick(View v) {
          // The cancel button returns no path.
          owner.returnResult(Activity.RESULT_CANCELED);
        }
}
