/*
 * View holder that keeps a list row's icon and title views together with the adapter that owns the
 * row.
 */
package com.vellatec.SeederDict;

import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder 
{
    final SwitchDictAdapter adapter;
    
    FileViewHolder(SwitchDictAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    public ImageView icon;
    public TextView title;
}
