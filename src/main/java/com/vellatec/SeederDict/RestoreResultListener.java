/*
 * Dialog handler for BaseDictActivity that calls DictionaryService.copyPrefsFromSd and shows the
 * success or failure message from string resources.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.widget.Toast;

final class RestoreResultListener implements DialogInterface.OnClickListener {

        final BaseDictActivity owner;

        RestoreResultListener(BaseDictActivity activity) {
            owner = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (DictionaryService.copyPrefsFromSd())
                Toast.makeText(owner, R.string.app_restore_config_successfully,
                        Toast.LENGTH_LONG).show();
            else
                Toast.makeText(owner, R.string.app_restore_config_failed,
                        Toast.LENGTH_LONG).show();
            dialog.dismiss();
            // The activity restarts after either outcome, so it rebuilds itself from whatever
            // settings are now in place.
            owner.restartActivity();
        }

}
