package com.vellatec.SeederDict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class QuickBarAdapter extends BaseAdapter
{

    final DictionaryActivityBase owner;
    public QuickBarAdapter(DictionaryActivityBase owner, Context context)
    {
        super();
        
        this.owner = owner;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public final void resetCache()
    {
        // Resets the word cache to its constructor state so the next getWord fetches again. With
        // no cache, the list is only notified.
        if (this.owner.m_word_cache!=null)
        {
            WordListCache cache = this.owner.m_word_cache;
            cache.pageStart = 0;
            cache.pageWords = null;
            cache.windowWords = null;
            cache.windowSize = 0;
            cache.windowStart = -1;
        }
        // Makes the list ask again for its count and rows.
        notifyDataSetChanged();
    }
    
    /**
     * Returns the number of listview items.
     * 
     * Returns int, getCount of the quickbar list.
     */
    public final int getCount() 
    {
        // Needs owner.m_word_cache to be set. The count is the dictionary's total word count.
        return this.owner.m_word_cache.getWordCount();
    }

    /**
    * Returns an object holding the word click position.
    * 
    * Returns the int, position of the clicked word.
    */
    public final Object getItem(int position) 
    {
        // The item is just its position. The word itself is read in getView.
        return position;
    }

    /**
     * Returns an object holding the word click position.
     * 
     * Returns the int, position of the clicked word.
     */
    public final long getItemId(int position) 
    {
        return position;
    }

    /**
     * Inflates the quickbar list item. 
     * 
     * Returns the quickbar list view item.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
        TextView view;
        
        if (convertView != null) 
            view = (TextView) convertView;
        else 
            view = (TextView) inflater.inflate(R.layout.quickbar_list_item, parent, false);
      
        // Only populate word list if there are entries
        if (this.owner.getKeyCount() >= 1)
        {
            // May be null when the range fetch failed, which leaves the row blank.
            String word = this.owner.m_word_cache.getWord(position);
            view.setText(word);
            view.setTag(null);
        }

        return view;
    }

    private LayoutInflater inflater;

}
