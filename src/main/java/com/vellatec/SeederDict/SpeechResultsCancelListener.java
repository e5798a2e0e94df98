/*
 * Negative button handler for the speech results dialog: it closes the dialog and leaves the
 * owner's search text unchanged.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class SpeechResultsCancelListener implements DialogInterface.OnClickListener
{
    final DictionaryActivityBase owner;
    
    SpeechResultsCancelListener(DictionaryActivityBase owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) 
    {
        // Cancel rather than dismiss, so any cancel listener on the dialog runs.
        dialog.cancel();
    }
}
