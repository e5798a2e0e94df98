package com.vellatec.SeederDict;

import android.view.View;
import android.widget.AdapterView;

final class SettingsItemLongClickListener implements AdapterView.OnItemLongClickListener {
        final DictionarySettings owner;

        SettingsItemLongClickListener(DictionarySettings paramDictionarySettings) {
            owner = paramDictionarySettings;
        }

        @Override
        public final boolean onItemLongClick(AdapterView paramAdapterView,
                View paramView, int paramInt, long paramLong) {
            // Without an adapter nothing happens, but returning true still reports the long click
            // as consumed.
            if (owner.adapter != null) {
              owner.pendingIndex = paramInt;
                owner.showDialog(1);
            }
            return true;
        }
}
