package com.vellatec.SeederDict;

import android.view.View;

final class PickCancelClickListener implements View.OnClickListener {
        final FileListActivity owner;

        PickCancelClickListener(FileListActivity paramFileListActivity) {
            owner = paramFileListActivity;
        }

        @Override
        public final void onClick(View paramView) {
          // Passes 0 (RESULT_CANCELED) to returnResult: the cancel button returns no path.
          owner.returnResult(0);
        }
}
