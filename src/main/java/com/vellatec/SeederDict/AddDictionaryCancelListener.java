package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class AddDictionaryCancelListener implements DialogInterface.OnClickListener {
        final DictionarySettings owner;

        AddDictionaryCancelListener(DictionarySettings paramDictionarySettings) {
            owner = paramDictionarySettings;
        }

        @Override
        public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
            // Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
            paramDialogInterface.cancel();
        }
}
