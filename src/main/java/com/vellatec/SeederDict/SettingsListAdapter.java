/*
 * List adapter for DictionarySettings that shows each FileInfo as a single-line row holding its
 * name, with a type icon chosen from its mode by FileTypeMapper.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class SettingsListAdapter extends ArrayAdapter {
        final DictionarySettings owner;

        SettingsListAdapter(DictionarySettings settings,
                ArrayList items) {
            super(settings,
                    android.R.layout.simple_list_item_1,
                    items);
            owner = settings;
        }

        @Override
        public final View getView(int position, View convertView,
                ViewGroup parent) {
            View view = convertView;
            // A recycled row is kept, and ArrayAdapter inflates a new one only when none is given.
            // The icon and text are then rewritten on every call, so a reused row never shows its
            // previous item.
            if (view == null)
                view = super.getView(position, view, parent);
            // Every element of the backing list must be a FileInfo, or this cast fails.
            FileInfo info = (FileInfo) getItem(position);
            TextView textView = (TextView) view
                    .findViewById(android.R.id.text1);
            FileType fileType = FileTypeMapper.fromCode(info
                    .getMode());
            if (fileType != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        fileType.getIconRes(), 0, 0, 0);
                // The icon gap is 5 dp in pixels, rounded by adding 0.5 and truncating: density
                // 1.0 gives 5.5, so 5 px; density 3.0 gives 15.5, so 15 px.
                textView.setCompoundDrawablePadding((int) (0.5F + 5.0F
                        * owner.getResources().getDisplayMetrics().density));
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            textView.setText(info.getName());
            return view;
        }
}
