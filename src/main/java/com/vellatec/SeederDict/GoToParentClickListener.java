package com.vellatec.SeederDict;

import android.view.View;

final class GoToParentClickListener implements View.OnClickListener {
        final FileListActivity owner;

        GoToParentClickListener(FileListActivity paramFileListActivity) {
            owner = paramFileListActivity;
        }

        @Override
        public final void onClick(View paramView) {
          // Passes -1 to navigateTo, the value this button uses for the parent.
          owner.navigateTo(-1);
        }
}
