/*
 * Text watcher for the query field. After each edit it shows the clear button only while the field
 * has text and scrolls the word list to the trimmed query.
 */
package com.vellatec.SeederDict;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

final class QueryTextWatcher implements TextWatcher 
{
    final DictionaryActivityBase owner;
    
    QueryTextWatcher(DictionaryActivityBase owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Update view display
        String queryStr = this.owner.getSearchInput().getText().toString();
        ImageButton delbtn = this.owner.getClearButton();
        // The button follows the untrimmed length, so a query of only spaces shows it while the
        // scroll below is skipped. INVISIBLE keeps the button's space in the layout.
        if (queryStr.length() > 0)
            delbtn.setVisibility(View.VISIBLE);
        else
            delbtn.setVisibility(View.INVISIBLE);
        if (queryStr.trim().length() > 0)
            this.owner.scrollToWord(queryStr.trim());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int after, int count) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
