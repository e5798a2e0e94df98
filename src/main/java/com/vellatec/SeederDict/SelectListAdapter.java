/*
 * List adapter for DictionarySelectList that shows each FileInfo in a multiple-choice row, with
 * its name and a type icon chosen from its mode.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class SelectListAdapter extends ArrayAdapter {
        final DictionarySelectList owner;

        SelectListAdapter(DictionarySelectList selectList,
                ArrayList items) {
            super(selectList,
                    android.R.layout.simple_list_item_multiple_choice,
                    items);
            owner = selectList;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused as is, and ArrayAdapter inflates a new row only when none
            // is given. Each call then rewrites the icon and the text, so nothing from the row's
            // old position remains.
            if (view == null)
                view = super.getView(position, view, parent);
            // Items must be FileInfo; any other element type fails this cast.
            FileInfo info = (FileInfo) getItem(position);
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            FileType fileType = FileTypeMapper.fromCode(info.getMode());
            if (fileType != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        fileType.getIconRes(), 0, 0, 0);
                // The icon gap is 5 dp converted to pixels, rounded by adding 0.5 before
                // truncation: density 1.5 gives 8.0, so 8 px; density 2.0 gives 10.5, so 10 px.
                textView.setCompoundDrawablePadding((int) (0.5F + 5.0F
                        * owner.getResources().getDisplayMetrics().density));
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            textView.setText(info.getName());
            return view;
        }
}
