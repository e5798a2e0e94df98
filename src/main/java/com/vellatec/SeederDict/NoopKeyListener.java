package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog key listener that always returns false, so no key is consumed and the dialog handles each
 * key as usual.
 */
final class NoopKeyListener implements DialogInterface.OnKeyListener
{
    final DictionaryActivityBase owner;
    
    NoopKeyListener(DictionaryActivityBase owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
    {
        return false;
    }
}
