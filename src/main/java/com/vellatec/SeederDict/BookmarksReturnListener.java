/*
 * Click handler that finishes the bookmarks activity, returning the user to the previous screen.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class BookmarksReturnListener implements View.OnClickListener 
{
    final ActivityBookmarks owner;
    
    BookmarksReturnListener(ActivityBookmarks owner)
    {
        this.owner = owner;
    }

    public final void onClick(View v) 
    {   
        owner.finish();
    }
}
