package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.widget.Toast;

final class RestoreResultListener implements DialogInterface.OnClickListener {

        final BaseDictActivity owner;

        RestoreResultListener(BaseDictActivity paramBaseDictActivity) {
            owner = paramBaseDictActivity;
        }

        @Override
        public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
            // Both outcomes show a toast, dismiss the dialog and restart the activity, so the
            // restart happens even when the restore fails.
            if (DictionaryService.copyPrefsFromSd())
                Toast.makeText(owner, R.string.app_restore_config_successfully,
                        Toast.LENGTH_LONG).show();
            else
                Toast.makeText(owner, R.string.app_restore_config_failed,
                        Toast.LENGTH_LONG).show();
            paramDialogInterface.dismiss();
            owner.restartActivity();
        }

}
