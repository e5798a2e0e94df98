package com.vellatec.SeederDict;

import android.app.Activity;
import android.view.View;

final class PickFinishClickListener implements View.OnClickListener {
        final FileListActivity owner;

        PickFinishClickListener(FileListActivity paramFileListActivity) {
            owner = paramFileListActivity;
        }

        @Override
        public final void onClick(View paramView) {
          // The finish button returns the chosen path.
          owner.returnResult(Activity.RESULT_OK);
        }
}
