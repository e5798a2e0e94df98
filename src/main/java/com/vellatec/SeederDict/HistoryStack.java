/*
 * Back-and-forward history of looked-up words, kept in a linked list with a cursor. Pushing a word
 * after going back drops the forward entries, and back and forward return null at either end.
 */
package com.vellatec.SeederDict;

import java.util.LinkedList;

/**
 * Word history stack for dictionary search.
 * 
 */
final class HistoryStack 
{
    final DictionaryActivityBase owner;
    
    private LinkedList entries;
    private int maxSize;
    private int position;

    HistoryStack(DictionaryActivityBase owner)
    {
        this.owner = owner;
        this.entries = new LinkedList();
        this.maxSize = 2000;
        // A position of -1 means the history is empty; push treats it as 0.
        this.position = -1;
    }
    
    public final String back()
    {
        String entry = null;
        
        // Back stops at the first entry: position never goes below 0, and null is returned there
        // or when the list is empty.
        if (position > 0 && entries.size() > 0)
        {
            position--;
            entry = (String)entries.get(position);
        }
        
        return entry;
    }

    public final void push(String entry)
    {
        int currentPosition = (position >= 0 ? position : 0);
        
        // Every entry after the cursor is dropped. Example: with [a, b, c] at position 0, pushing
        // d removes c and b, leaving [a, d] at position 1.
        while ((currentPosition+1) < entries.size())
        {
            entries.removeLast();
        }
        
        // The trim runs before the add, so the list can hold maxSize + 1 entries: 2000 entries
        // become 2001 after a push.
        while (entries.size() > maxSize)
        {
            entries.removeFirst();
        }
        
        entries.addLast(entry);
        position = entries.size() - 1;
    }

    /**
     * Navigates to the forward history 
     * @return The word in the forward history.
     */
    public final String forward()
    {
        String entry = null;
        
        // At the last entry, forward returns null and leaves position unchanged.
        if (position+1 < entries.size() && entries.size() > 0)
        {
            position++;
            entry = (String)entries.get(position);
        }
        
        return entry;
    }
    
    /**
     * This clears the history stack of all words.
     */
    public final void clearHistory()
    {
        entries.clear();
        position = -1;
    }
}
