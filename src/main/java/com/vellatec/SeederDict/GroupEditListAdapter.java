/*
 * Array adapter for the group editor that draws each map's FileInfo as a row_group_list row with
 * its name and a type icon.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

final class GroupEditListAdapter extends ArrayAdapter<Map<String, FileInfo>> {
	GroupEditListAdapter(GroupEdit groupEdit,
			ArrayList<Map<String, FileInfo>> list)
	{
		super(groupEdit, R.layout.row_group_list, list);
		this.owner = groupEdit;
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in.
		if (row == null) {
			row = owner.getLayoutInflater().inflate(
					R.layout.row_group_list,	parent,	false);
		}
		// The item is read through the owner's adapter field rather than through this adapter.
		Map<String, FileInfo> data = owner.adapter.getItem(position);
		FileInfo fileInfo = data.get("info");
		TextView textName = (TextView) row.findViewById(R.id.name);
		textName.setText(fileInfo.getName());
		FileType fileType = FileTypeMapper.fromCode(fileInfo.getMode());
		// When FileTypeMapper finds no type for the mode code the icon is not set, so a recycled
		// row keeps its earlier icon.
		if (fileType != null) {
			ImageView iconImage = (ImageView) row.findViewById(R.id.iconimg);
			iconImage.setImageResource(fileType.getIconRes());
		}
		return row;
	}

	final GroupEdit owner;

}
