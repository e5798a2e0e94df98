/*
 * Focus handler for the query field: gaining focus selects all text so typing replaces it, and
 * losing focus hides the soft keyboard.
 */
package com.vellatec.SeederDict;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class QueryFocusListener implements View.OnFocusChangeListener 
{
    final DictionaryActivityBase owner;
    
    QueryFocusListener(DictionaryActivityBase owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) 
    {
        if (hasFocus)
            ((EditText)v).selectAll(); 
        else {
            // The keyboard is hidden using the field's application window token; the cast assumes
            // the view is an EditText.
            InputMethodManager imm = (InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((EditText)v).getApplicationWindowToken(), 0);
        }
    }
}
