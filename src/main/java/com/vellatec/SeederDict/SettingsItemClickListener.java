package com.vellatec.SeederDict;

import android.view.View;
import android.widget.AdapterView;

final class SettingsItemClickListener implements AdapterView.OnItemClickListener {

        final DictionarySettings owner;

        SettingsItemClickListener(DictionarySettings paramDictionarySettings) {
            owner = paramDictionarySettings;
        }

        @Override
        public final void onItemClick(AdapterView paramAdapterView, View paramView,
                int paramInt, long paramLong) {
          // Stores the tapped position first, so later Show or Delete commands act on the same
          // entry.
          owner.pendingIndex = paramInt;
          owner.showItemInfo(paramInt);
        }
}
