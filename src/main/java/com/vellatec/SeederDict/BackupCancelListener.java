/*
 * Dialog button handler for BackupAction that only cancels the dialog; no backup is written.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class BackupCancelListener implements DialogInterface.OnClickListener {
        final BackupAction owner;

        BackupCancelListener(BackupAction backupAction) {
            owner = backupAction;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }

}
