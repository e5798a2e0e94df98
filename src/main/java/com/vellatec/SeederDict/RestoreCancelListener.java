package com.vellatec.SeederDict;

import android.content.DialogInterface;

/**
 * Negative button of the restore dialog; it cancels and leaves the current preferences untouched.
 */
final class RestoreCancelListener implements DialogInterface.OnClickListener {
        final RestoreAction owner;

        RestoreCancelListener(RestoreAction paramDictionaryManagementCallback) {
            owner = paramDictionaryManagementCallback;
        }

        @Override
        public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
            paramDialogInterface.cancel();
        }

}
