/*
 * Hardware-key handler for the query field. When Enter, D-pad center or Search is released, it
 * records which key was used and looks up the current input text.
 */
package com.vellatec.SeederDict;

import android.view.KeyEvent;
import android.view.View;

final class QueryKeyListener implements View.OnKeyListener 
{
    final DictionaryActivityBase owner;
     
    QueryKeyListener(DictionaryActivityBase owner) 
    {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) 
    {
        int action = event.getAction();
        // Only ACTION_UP is acted on; key-down events return false and pass on, so one press
        // causes exactly one lookup.
        switch (action) 
        {
        case KeyEvent.ACTION_UP:
            boolean search=false;
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_ENTER:
                this.owner.getStats().trackEvent("Press", "Query", "KeyEnter", 1);
                search = true;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                this.owner.getStats().trackEvent("Press", "Query", "KeyDpadCenter", 1);
                search = true;
                break;
            case KeyEvent.KEYCODE_SEARCH:
                this.owner.getStats().trackEvent("Press", "Query", "KeySearch", 1);
                search = true;
                break;
            }
            if (search)
                this.owner.displayWord(this.owner.getInputText());
            // True consumes the release of the three search keys; any other released key falls
            // through with false.
            return search;
        }
        return false;
    }
}
