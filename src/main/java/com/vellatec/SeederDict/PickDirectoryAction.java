/*
 * Starts FileListActivity with an explicit intent to pick a directory. The intent sets the
 * external storage root as the starting data, and takes its title and button caption from the
 * owner's string resources.
 */
package com.vellatec.SeederDict;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

final class PickDirectoryAction implements Action {
        final DictionarySettings owner;

        PickDirectoryAction(DictionarySettings settings) {
            owner = settings;
        }

        @Override
        public final void execute() {
            Intent intent = new Intent(
                    owner.getApplicationContext(),
                    FileListActivity.class);
            // Apart from the title text, this action string is the only difference from the intent
            // that PickFileAction builds.
            intent.setAction("com.vellatec.action.PICK_DIRECTORY");
            intent.setData(
                    Uri.fromFile(
                            Environment.getExternalStorageDirectory()));
            intent.putExtra(
                    "com.vellatec.extra.TITLE",
                    owner.getString(R.string.dictmang_open_title_dir));
            intent.putExtra(
                    "com.vellatec.extra.BUTTON_TEXT",
                    owner.getString(R.string.dictmang_open_button));
            try {
                // Request code 5 is the same value that getRequestCode in
                // RestoreAction returns.
                owner.startActivityForResult(intent, 5);
                return;
            } catch(Exception err) {
                Toast.makeText(owner,
                        R.string.dictmang_open_err_no_filemanager,
                        Toast.LENGTH_SHORT).show();
           } // end catch
        }
}
