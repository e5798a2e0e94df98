package com.vellatec.SeederDict;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Positive button of the restore dialog shown by RestoreAction.
 */
final class RestoreOkListener implements DialogInterface.OnClickListener {
        final RestoreAction owner;

        RestoreOkListener(RestoreAction restoreAction) {
            owner = restoreAction;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // On success the dialog is dismissed and RESULT_OK is set before finishing. On
            // failure only the dialog closes, and the activity stays open.
            if (DictionaryService.copyPrefsFromSd()) {
                Toast.makeText(owner.owner, "restored successfully!",
                        Toast.LENGTH_LONG).show();
                dialog.dismiss();
                owner.owner.setResult(Activity.RESULT_OK);
                owner.owner.finish();
            } else {
                Toast.makeText(owner.owner,
                        "Error in restoring config file!",
                        Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }

}
