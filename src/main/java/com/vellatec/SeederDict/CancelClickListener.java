package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    final DictionaryActivityBase owner;
    
    CancelClickListener(DictionaryActivityBase owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) 
    {
        // Cancel rather than dismiss, so any cancel listener on the dialog runs.
        dialog.cancel();
    }
}
