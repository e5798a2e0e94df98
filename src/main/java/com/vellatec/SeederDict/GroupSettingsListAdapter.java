/*
 * Array adapter for the group settings list that shows each map's "name" value in a row_group_list
 * row.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

final class GroupSettingsListAdapter extends
		ArrayAdapter<Map<String, Object>> {
GroupSettingsListAdapter(GroupSettings groupSettings, ArrayList<Map<String, Object>> list) {
	super(groupSettings, R.layout.row_group_list, list);
	this.owner = groupSettings;
}

@Override
public final View getView(int position, View convertView, ViewGroup parent) {
	View row = convertView;
	// A row is inflated only when no recycled view is passed in.
	if (row == null) {
		row = owner.getLayoutInflater().inflate(R.layout.row_group_list,
			parent, false);
	}

	Map<String, Object> data = getItem(position);
	TextView textName = (TextView) row.findViewById(R.id.name);
	// The name is shown through toString, so any object stored under "name" becomes text.
	textName.setText(data.get("name").toString());
	return row;
}

final GroupSettings owner;
}
