/*
 * Soft-keyboard action handler for the query field. Any of the go, next, search, send or done
 * actions records the press and looks up the current input text.
 */
package com.vellatec.SeederDict;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class QueryEditorActionListener implements TextView.OnEditorActionListener 
{
    final DictionaryActivityBase owner;
    
    QueryEditorActionListener(DictionaryActivityBase owner) 
    {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) 
    {
        boolean search=false;
        // Any other action id, such as IME_ACTION_NONE, returns false, so the editor applies its
        // default handling.
        switch (actionId) {
        case EditorInfo.IME_ACTION_GO:
        case EditorInfo.IME_ACTION_NEXT:
        case EditorInfo.IME_ACTION_SEARCH:
        case EditorInfo.IME_ACTION_SEND:
        case EditorInfo.IME_ACTION_DONE:
            this.owner.getStats().trackEvent("Press", "Query", "SoftKeyEnter", 1);
            search = true;
            break;
        }
        if (search)
            this.owner.displayWord(this.owner.getInputText());
        return search;
    }
}
