/*
 * Serves words by list index, fetching them from the owner in at most two blocks that getWord
 * loads lazily. A first page covers indices below 240, and a window of up to 240 words is
 * refetched whenever a later index falls outside it. The fields are package-visible so the list
 * adapter can reset both blocks when the word list changes.
 */
package com.vellatec.SeederDict;

/**
 * This wraps the word / position data retrieval methods of the dictionary
 * service. it caches the first 240 entries, and on-demand retrieves the result
 * of around 240-480 entries using a sliding window technique.
 * 
 */
public final class WordListCache 
{
    final DictionaryActivityBase owner;
    
    String[] pageWords;
    int pageStart;
    String[] windowWords;
    int windowSize;
    int windowStart;

    public WordListCache(DictionaryActivityBase owner) 
    {
        this.owner = owner;
        this.pageWords = null;
        this.pageStart = 0;
        this.windowWords = null;
        this.windowSize = 0;
        // A windowStart of -1 with no windowWords means no window has been fetched yet.
        this.windowStart = -1;
    }

    public final int getWordCount() 
    {
        return (int) this.owner.getKeyCount();
    }

    public final long indexOf(String word)
    {
        return this.owner.findWordIndex(word);
    }

    public final String getWord(long position)
    {
        String result = null;
        if (this.owner.getKeyCount() < 1L) 
            return result;
        else if (position < 240L) 
        {
            if (this.pageWords == null) 
            {
                // pageStart is the size of the first page, min(240, word count), and also the
                // lowest index any window may start at.
                this.pageStart = 240;
                if (this.pageStart > this.owner.getKeyCount())
                    this.pageStart = (int) this.owner.getKeyCount();
                this.pageWords = this.owner.getWordRange(0, this.pageStart);
            }
        } 
        else if (this.windowWords == null
            || this.windowSize <= 0 
            || (position < this.windowStart)
            || ((this.windowStart + this.windowSize) <= position)) 
        {
            this.windowStart = (int) position;
            // The window starts 80 words before the requested index, but never below pageStart.
            // Example: with 10000 words, index 1000 gives a start of 920, covering 920 to 1159,
            // while index 300 gives 240.
            if (this.windowStart < this.pageStart + 80)
                this.windowStart = this.pageStart;
            else
                this.windowStart -= 80;
            // Near the end, the window is shifted so it ends at the last word. Example: with 1000
            // words, index 950 first gives 870 and then 760, covering 760 to 999. With 400 words,
            // the start stays at 240.
            if (this.windowStart + 160 > this.owner.getKeyCount()) 
            {
                if (this.pageStart + 240 > this.owner.getKeyCount())
                    this.windowStart = this.pageStart;
                else
                    this.windowStart = (int) this.owner.getKeyCount() - 240;
            }
            this.windowWords = this.owner.getWordRange(this.windowStart, 240);
            // windowSize takes the fetched array's real length, which may be under 240, so the
            // range check above uses what was actually returned.
            this.windowSize = 0;
            if (this.windowWords != null)
                this.windowSize = this.windowWords.length;
        }
        
        // Indices below 240 are read from the first page and others from the window, offset by
        // windowStart.
        if (position < 240L) 
        {
            if (this.pageWords != null)
                result = this.pageWords[(int) position];
        } 
        else
        {
            if (this.windowWords != null)
                result = this.windowWords[(int) position - this.windowStart];
        }
        
        return result;
    }

}
