/*
 * Timer task that asks the input method manager to show the soft keyboard for the owner's search
 * input.
 */
package com.vellatec.SeederDict;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask
{
    final DictionaryActivityBase owner;

    ShowKeyboardTask(DictionaryActivityBase owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void run() 
    {
        // run executes on the Timer's own thread, not the main thread.
        InputMethodManager imm = (InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.owner.getSearchInput(), 0);
    }
}
