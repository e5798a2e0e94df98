/*
 * List adapter that shows the owning FileListView's entries as icon-and-text rows. The count comes
 * from owner.entries, each row's text is the entry name, and the owner picks the icon from the
 * entry's kind and whether its position is in selectedPositions.
 */
package com.vellatec.SeederDict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class FileEntryAdapter extends BaseAdapter {

	public FileEntryAdapter(FileListView fileListView, Context context) {
		super();
		this.owner = fileListView;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return owner.entries.size();
	}

	@Override
	public final Object getItem(int position) {
		// The item is the position itself, not the FileEntry; callers read the entry from the
		// owner's list.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final FileEntry e = (FileEntry) owner.entries.get(position);
		// A fresh row is inflated on every call and convertView is never reused.
		View view = inflater.inflate(R.layout.list_item_icon_text, null);
		//テキストビューへテキストを設定
		final TextView textView = (TextView)view.findViewById(R.id.text);
		textView.setText(e.name);
		//イメージを設定
		final ImageView imageView = (ImageView)view.findViewById(R.id.icon);
		final boolean selection = owner.selectedPositions.contains(position);
		owner.updateRowIcon(imageView, e.isFile, e.isParent, selection);
		return view;
	}

	private LayoutInflater inflater;
	final FileListView owner;
}
