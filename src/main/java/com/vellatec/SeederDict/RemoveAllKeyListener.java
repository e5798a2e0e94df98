/*
 * Key listener for the remove-all dialog that records Back or Home presses as a hard cancel. It
 * returns false so the dialog still handles every key.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RemoveAllKeyListener implements DialogInterface.OnKeyListener
{
    final ActivityBookmarks owner;
    
    RemoveAllKeyListener(ActivityBookmarks owner) 
    {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_BACK
            || keyCode == KeyEvent.KEYCODE_HOME) 
            this.owner.getStats().trackEvent("App", this.owner.trackingLabel, "RemoveAllHardCancel", 1);
        return false;
    }
}
