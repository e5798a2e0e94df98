/*
 * Long-press handler for the query field that opens the system input method picker when the field
 * is empty or holds only whitespace.
 */
package com.vellatec.SeederDict;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class QueryLongClickListener implements View.OnLongClickListener 
{
    final DictionaryActivityBase owner;
    
    QueryLongClickListener(DictionaryActivityBase owner) 
    {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        String searchStr = this.owner.getSearchInput().getText().toString().trim();
        boolean showinputpicker = false;
        if (searchStr == null || searchStr.length() == 0)
        {
            showinputpicker = true;
        }
        if (showinputpicker)
        {
            InputMethodManager imm = (InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm!=null)
                imm.showInputMethodPicker();
        }
        // Returning false leaves the long press unconsumed, so the field's default long-click
        // behavior still runs, including when the picker was shown.
        return false;
    }
}
