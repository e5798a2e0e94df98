/*
 * Adapter that shows FileInfo items as rows made of a file-type icon and a name. getView maps each
 * item's mode code through FileTypeMapper to a FileType and shows that type's icon resource. It
 * keeps a row's two views in a FileViewHolder stored in the row's tag, so a recycled row skips
 * inflating and looking up its views. The list is used as given and read on every call.
 */
package com.vellatec.SeederDict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists FileInfo items, showing an icon for the file type and the file name.
 */
final class SwitchDictAdapter extends BaseAdapter
{
    final DictionaryActivityBase owner;
    
    private LayoutInflater mInflater;
    /**
     * Every element must be a FileInfo, because getView casts it.
     */
    ArrayList items = null;

    public SwitchDictAdapter (DictionaryActivityBase owner, Context context, ArrayList items) 
    {
        this.owner = owner;
        this.mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
        this.items = items;
    }

    public final int getCount() 
    {
        return items.size();
    }

    public final Object getItem(int position) 
    {
        return items.get(position);
    }

    public final long getItemId(int position) 
    {
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
        View res = convertView;
        
        final FileInfo item = (FileInfo)getItem(position);
        // The icon is chosen from the file type mapped from the item's mode code.
        final FileType filetype = FileTypeMapper.fromCode(item.getMode());
        
        FileViewHolder holder;
        // Views are inflated and looked up only for new rows. Recycled rows reuse the holder kept
        // in their tag.
        if (convertView == null) 
        {
            // Inflating with a null parent drops the layout root's layout parameters, so the list
            // view supplies its own.
            res = this.owner.getLayoutInflater().inflate(R.layout.checkablelinearlayout, null);
            holder = new FileViewHolder(this);
            
            // Both ids must exist in the checkablelinearlayout layout, or the holder's fields stay
            // null and the setters below throw.
            holder.icon = (ImageView) res.findViewById(R.id.myIcon);
            holder.title = (TextView) res.findViewById(R.id.myTitle);

            res.setTag(holder);
        }
        else
            holder = (FileViewHolder)res.getTag();
       
        // Set on every call, because a recycled row still shows its previous item.
        holder.icon.setImageResource(filetype.getIconRes());
        holder.title.setText(item.getName());

        return res;
    }

}
