/*
 * Dialog button handler for RestoreAction that only cancels the dialog; nothing is restored.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class RestoreCancelListener implements DialogInterface.OnClickListener {
        final RestoreAction owner;

        RestoreCancelListener(RestoreAction restoreAction) {
            owner = restoreAction;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }

}
