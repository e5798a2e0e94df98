/*
 * Click handler for the search field's clear button. It records the press, empties the input and
 * refreshes the search view; if there is no input field, only the event is recorded.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.widget.EditText;

final class ClearButtonListener implements View.OnClickListener 
{
    final DictionaryActivityBase owner;
    
    ClearButtonListener(DictionaryActivityBase owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) 
    {
        this.owner.getStats().trackEvent("Press", "Delete", "Button", 1);
        EditText queryinput = this.owner.getSearchInput();
        if (queryinput != null)
        {
            queryinput.setText("");
            this.owner.refreshSearchView();
        }
    }
}
