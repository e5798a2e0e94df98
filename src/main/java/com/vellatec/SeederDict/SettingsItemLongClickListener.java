/*
 * A long press records the row in pendingIndex and opens managed dialog 1.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.widget.AdapterView;

final class SettingsItemLongClickListener implements AdapterView.OnItemLongClickListener {
        final DictionarySettings owner;

        SettingsItemLongClickListener(DictionarySettings settings) {
            owner = settings;
        }

        @Override
        public final boolean onItemLongClick(AdapterView parent,
                View view, int position, long id) {
            // With no adapter set, the press changes nothing but is still consumed.
            if (owner.adapter != null) {
              owner.pendingIndex = position;
                owner.showDialog(1);
            }
            // Returning true consumes the long press, so the list does not also deliver a normal
            // item click.
            return true;
        }
}
