/*
 * Dialog button handler for DictionarySettings that only cancels the dialog, which fires any
 * cancel listener, and changes no settings state.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class AddDictionaryCancelListener implements DialogInterface.OnClickListener {
        final DictionarySettings owner;

        AddDictionaryCancelListener(DictionarySettings settings) {
            owner = settings;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
}
