package com.vellatec.SeederDict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Single-line list of FileInfo entries with a file-type icon; the row logic matches
 * SelectListAdapter.
 */
final class SettingsListAdapter extends ArrayAdapter {
        final DictionarySettings owner;

        SettingsListAdapter(DictionarySettings paramDictionarySettings,
                ArrayList paramArrayList) {
            super(paramDictionarySettings,
                    android.R.layout.simple_list_item_1,
                    paramArrayList);
            owner = paramDictionarySettings;
        }

        @Override
        public final View getView(int paramInt, View paramView,
                ViewGroup paramViewGroup) {
            View view = paramView;
            // Only a null view is built by the superclass; recycled rows are updated in place.
            if (view == null)
                view = super.getView(paramInt, view, paramViewGroup);
            FileInfo localFileInfo = (FileInfo) getItem(paramInt);
            TextView localTextView = (TextView) view
                    .findViewById(android.R.id.text1);
            FileType localFileType = FileTypeMapper.fromCode(localFileInfo
                    .getMode());
            if (localFileType != null) {
                localTextView.setCompoundDrawablesWithIntrinsicBounds(
                        localFileType.getIconRes(), 0, 0, 0);
                // 5dp in pixels, rounded half up. At density 2.0 that is (int)(0.5 + 10.0) = 10.
                localTextView.setCompoundDrawablePadding((int) (0.5F + 5.0F
                        * owner.getResources().getDisplayMetrics().density));
            } else {
                localTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            localTextView.setText(localFileInfo.getName());
            return view;
        }
}
