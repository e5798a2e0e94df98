/*
 * Click handler that sets addPending on DictionarySettings before calling showAddDialog, so the
 * flag is already true while the dialog is built.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class AddDictionaryClickListener implements View.OnClickListener {
        final DictionarySettings owner;

        AddDictionaryClickListener(DictionarySettings settings) {
            owner = settings;
        }

        @Override
        public final void onClick(View v) {
          owner.addPending = true;
          owner.showAddDialog();
        }
}
