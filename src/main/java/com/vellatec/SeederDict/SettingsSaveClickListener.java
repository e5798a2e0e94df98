package com.vellatec.SeederDict;

import android.view.View;

final class SettingsSaveClickListener implements View.OnClickListener {

        final DictionarySettings owner;

        SettingsSaveClickListener(DictionarySettings paramDictionarySettings) {
            owner = paramDictionarySettings;
        }

        @Override
        public final void onClick(View paramView) {
          // Stores the dictionary list, then closes the settings screen.
          owner.saveDictionaries();
          owner.finish();
        }
}
