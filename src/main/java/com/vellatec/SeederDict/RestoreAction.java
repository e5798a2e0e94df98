/*
 * Restore entry of DictionaryManagement's actions. execute offers to restore the preferences
 * backup kept on the SD card, and finishWithResult sets the management activity's result. The
 * dialog's OK and cancel handlers are given this action, so they report back through
 * finishWithResult, and getRequestCode gives the code the action is tied to.
 */
package com.vellatec.SeederDict;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

final class RestoreAction implements ManagementCallback {
        final DictionaryManagement owner;

        RestoreAction(DictionaryManagement management) {
            owner = management;
        }

        @Override
        public final int getRequestCode() {
            // Returns 5, the same request code the file and directory pickers pass to
            // startActivityForResult.
            return 5;
        }

        @Override
        public final void execute() {
            // The restore dialog is offered only when a backup exists on the SD card; otherwise a
            // toast says so.
            if (DictionaryService.prefsExistOnSd())
                (new AlertDialog.Builder(new ContextThemeWrapper(owner,
                        android.R.style.Theme_Black))).setIcon(
                        android.R.drawable.ic_dialog_alert).setTitle(
                        R.string.dictmang_dlg_title_restore).setMessage(
                        R.string.dictmang_dlg_msg_restore).setPositiveButton(
                        R.string.dictmang_dlg_posi_restore,
                        new RestoreOkListener(this)).setNegativeButton(
                        R.string.dictmang_dlg_nega_restore,
                        new RestoreCancelListener(this)).show();
            else
                Toast.makeText(owner, "Not exist backup file!",
                        Toast.LENGTH_LONG).show();
        }

        @Override
        public final void finishWithResult(int resultCode) {
            // The result is set before any finish call, so it is already in place when the
            // activity closes.
            owner.setResult(resultCode);
            // Other codes are recorded but leave the activity open.
            if (resultCode == Activity.RESULT_OK)
                owner.finish();
        }
}
