/*
 * Confirm handler for BackupAction that calls DictionaryService.copyPrefsToSd and reports its
 * boolean result in a long toast on the owner's activity.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.widget.Toast;

final class BackupOkListener implements DialogInterface.OnClickListener {
        final BackupAction owner;

        BackupOkListener(BackupAction backupAction) {
            owner = backupAction;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (DictionaryService.copyPrefsToSd())
                Toast.makeText(owner.activity, "backup successfully!",
                        Toast.LENGTH_LONG).show();
            else
                Toast.makeText(owner.activity,
                        "Error in backup config file!",
                        Toast.LENGTH_LONG).show();
            // The dialog is dismissed whether the copy succeeded or failed.
            dialog.dismiss();
        }

}
