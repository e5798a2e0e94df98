/*
 * Finish button handler for FileListActivity: it passes RESULT_OK to returnResult, the same method
 * the cancel button calls with RESULT_CANCELED.
 */
package com.vellatec.SeederDict;

import android.app.Activity;
import android.view.View;

final class PickFinishClickListener implements View.OnClickListener {
        final FileListActivity owner;

        PickFinishClickListener(FileListActivity activity) {
            owner = activity;
        }

        @Override
        public final void onClick(View v) {
          // The finish button returns the chosen path.
          owner.returnResult(Activity.RESULT_OK);
        }
}
