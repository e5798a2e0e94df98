/*
 * Starts FileListActivity with an explicit intent to pick a file, starting at the external storage
 * root, with a title and button caption from the owner's string resources.
 */
package com.vellatec.SeederDict;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

final class PickFileAction implements Action {
        final DictionarySettings owner;

        PickFileAction(DictionarySettings settings) {
            owner = settings;
        }

        @Override
        public final void execute() {
        Intent intent = new Intent(owner.getApplicationContext(),
                FileListActivity.class);
        intent.setAction("com.vellatec.action.PICK_FILE");
        intent.setData(
                Uri.fromFile(
                        Environment.getExternalStorageDirectory()));
        intent.putExtra(
                "com.vellatec.extra.TITLE",
                owner.getString(R.string.dictmang_open_title_file));
        intent.putExtra(
                "com.vellatec.extra.BUTTON_TEXT",
                owner.getString(R.string.dictmang_open_button));
        try {
            // Request code 5 is shared with PickDirectoryAction, so the code alone does not show
            // which of the two started the pick.
            owner.startActivityForResult(intent, 5);
        } catch (Exception e) {
            // Any exception while starting is caught and shown as a short toast with the
            // no-file-manager message.
            Toast.makeText(owner,
                    R.string.dictmang_open_err_no_filemanager,
                    Toast.LENGTH_SHORT).show();
       } // end catch
        }
}
