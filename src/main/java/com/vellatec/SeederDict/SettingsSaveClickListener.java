package com.vellatec.SeederDict;

import android.view.View;

final class SettingsSaveClickListener implements View.OnClickListener {

        final DictionarySettings owner;

        SettingsSaveClickListener(DictionarySettings settings) {
            owner = settings;
        }

        @Override
        public final void onClick(View v) {
          // Stores the dictionary list, then closes the settings screen.
          owner.saveDictionaries();
          owner.finish();
        }
}
