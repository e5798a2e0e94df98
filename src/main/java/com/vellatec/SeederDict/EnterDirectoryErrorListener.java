/*
 * String callback for FileListActivity that shows a short toast naming the directory path that
 * could not be entered, with the path inserted as given.
 */
package com.vellatec.SeederDict;

import android.widget.Toast;

final class EnterDirectoryErrorListener implements StringCallback {
        final FileListActivity owner;

        EnterDirectoryErrorListener(FileListActivity activity) {
            owner = activity;
        }

        @Override
        public final void onString(String path) {
            Toast.makeText(owner,
                    "Unable to enter directory '" + path + "'",
                    Toast.LENGTH_SHORT).show();
        }
}
