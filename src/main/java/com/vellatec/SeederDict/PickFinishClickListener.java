package com.vellatec.SeederDict;

import android.view.View;

final class PickFinishClickListener implements View.OnClickListener {
        final FileListActivity owner;

        PickFinishClickListener(FileListActivity paramFileListActivity) {
            owner = paramFileListActivity;
        }

        @Override
        public final void onClick(View paramView) {
          // Passes -1 (RESULT_OK) to returnResult: the finish button returns the chosen path.
          owner.returnResult(-1);
        }
}
