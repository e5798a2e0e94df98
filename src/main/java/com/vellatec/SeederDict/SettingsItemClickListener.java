/*
 * A tap on a row stores its position in pendingIndex and then shows that item's info, so later
 * commands target the same row.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.widget.AdapterView;

final class SettingsItemClickListener implements AdapterView.OnItemClickListener {

        final DictionarySettings owner;

        SettingsItemClickListener(DictionarySettings settings) {
            owner = settings;
        }

        @Override
        public final void onItemClick(AdapterView parent, View view,
                int position, long id) {
          owner.pendingIndex = position;
          owner.showItemInfo(position);
        }
}
