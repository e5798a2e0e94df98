package com.vellatec.SeederDict;

import android.view.View;

final class GoToRootClickListener implements View.OnClickListener {
        final FileListActivity owner;

        GoToRootClickListener(FileListActivity paramFileListActivity) {
            owner = paramFileListActivity;
        }

        @Override
        public final void onClick(View paramView) {
          // Passes 0 to navigateTo, the value this button uses for the root.
          owner.navigateTo(0);
        }
}
