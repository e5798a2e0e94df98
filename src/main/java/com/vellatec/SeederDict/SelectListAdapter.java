package com.vellatec.SeederDict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows FileInfo items as multiple-choice rows, with an icon for each file type.
 */
final class SelectListAdapter extends ArrayAdapter {
        final DictionarySelectList owner;

        SelectListAdapter(DictionarySelectList paramDictionarySelectList,
                ArrayList paramArrayList) {
            super(paramDictionarySelectList,
                    android.R.layout.simple_list_item_multiple_choice,
                    paramArrayList);
            owner = paramDictionarySelectList;
        }

        @Override
        public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            View view = paramView;
            // Recycled rows are reused as they are; only a null view is built by the superclass.
            if (view == null)
                view = super.getView(paramInt, view, paramViewGroup);
            FileInfo localFileInfo = (FileInfo) getItem(paramInt);
            TextView localTextView = (TextView) view.findViewById(android.R.id.text1);
            FileType localFileType = FileTypeMapper.fromCode(localFileInfo.getMode());
            if (localFileType != null) {
                localTextView.setCompoundDrawablesWithIntrinsicBounds(
                        localFileType.getIconRes(), 0, 0, 0);
                // 5dp converted to pixels and rounded. At density 1.5 this is (int)(0.5 + 7.5) =
                // 8.
                localTextView.setCompoundDrawablePadding((int) (0.5F + 5.0F
                        * owner.getResources().getDisplayMetrics().density));
            } else {
                localTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            localTextView.setText(localFileInfo.getName());
            return view;
        }
}
