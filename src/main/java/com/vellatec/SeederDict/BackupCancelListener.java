package com.vellatec.SeederDict;

import android.content.DialogInterface;

/**
 * Negative button of the backup dialog; it cancels without copying anything.
 */
final class BackupCancelListener implements DialogInterface.OnClickListener {
        final BackupAction owner;

        BackupCancelListener(BackupAction paramBackupAction) {
            owner = paramBackupAction;
        }

        @Override
        public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
            paramDialogInterface.cancel();
        }

}
