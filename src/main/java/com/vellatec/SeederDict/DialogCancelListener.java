package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
        final DictionarySettings owner;

        DialogCancelListener(DictionarySettings paramDictionarySettings) {
            owner = paramDictionarySettings;
        }

        @Override
        public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
            // Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
            paramDialogInterface.cancel();
        }
}
