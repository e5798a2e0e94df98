/*
 * Item click handler for a word list: it takes the clicked row's trimmed text, records the press
 * and shows that word through the owning activity.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class ListItemClickListener implements AdapterView.OnItemClickListener
{
    final DictionaryActivityBase owner;
    
    ListItemClickListener(DictionaryActivityBase owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView listview, View view, int pos, long id) 
    {
        // The cast assumes every row view is a TextView.
        String word = ((TextView)view).getText().toString().trim();
        this.owner.getStats().trackEvent("Press", "ListWordItem", null, 1);
        this.owner.showSearchText(word);
    }
}
