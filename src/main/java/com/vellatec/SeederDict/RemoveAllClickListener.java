package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class RemoveAllClickListener implements DialogInterface.OnClickListener
{
    final ActivityBookmarks owner;
    
    RemoveAllClickListener(ActivityBookmarks owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) 
    {
        // Tracked even when there is no bookmark store.
        this.owner.getStats().trackEvent("App", this.owner.trackingLabel, "RemoveAllOk", 1);
        if (owner.notesDb!=null)
        {
            // Type 0 clears history and type 1 clears bookmarks. Any other type clears nothing,
            // but the list is still refreshed.
            switch (owner.notesType)
            {
            case 0:
                this.owner.notesDb.deleteWords();
                break;
            case 1:
                this.owner.notesDb.deleteNotes();
                break;
            }
            this.owner.reloadBookmarks();
        }
    }
}
