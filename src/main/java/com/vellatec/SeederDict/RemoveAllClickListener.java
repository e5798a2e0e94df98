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
        this.owner.getStats().trackEvent("App", this.owner.screenName, "RemoveAllOk", 1);
        if (owner.bookmarkStore!=null)
        {
            // Mode 0 clears bookmarks and mode 1 clears history. Any other mode clears nothing,
            // but the list is still refreshed.
            switch (owner.listMode)
            {
            case 0:
                this.owner.bookmarkStore.clearBookmarks();
                break;
            case 1:
                this.owner.bookmarkStore.clearHistory();
                break;
            }
            this.owner.refreshList();
        }
    }
}
