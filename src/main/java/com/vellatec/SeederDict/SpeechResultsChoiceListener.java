/*
 * Item click handler for the speech results list. It reads the chosen word from the dialog's own
 * list adapter, passes it to the owner's setSearchText, then closes the dialog.
 */
package com.vellatec.SeederDict;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

final class SpeechResultsChoiceListener implements DialogInterface.OnClickListener
{
    final DictionaryActivityBase owner;
    
    SpeechResultsChoiceListener(DictionaryActivityBase owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) 
    {
        AlertDialog dlg = ((AlertDialog)dialog);
        
        // The words are read back from the dialog's list view, so this handler keeps no copy of
        // the recognition results.
        ListView listView = dlg.getListView();

        
        // The dialog's list adapter must be an ArrayAdapter<String>.
        ArrayAdapter<String> arrAdapter = (ArrayAdapter<String>)listView.getAdapter();
        // The modulo keeps the index within the item count. For example, which 7 with 5 items
        // picks item 2.
        String selWord = arrAdapter.getItem( which % arrAdapter.getCount() );
        this.owner.setSearchText(selWord);

        // Cancel rather than dismiss, so any cancel listener on the dialog runs.
        dialog.cancel();
    }
}
