/*
 * Item click handler that opens ActivityInfor to show the clicked file's name, path and
 * description.
 */
package com.vellatec.SeederDict;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class GroupEditInfoClickListener implements
	android.widget.AdapterView.OnItemClickListener {
GroupEditInfoClickListener(GroupEdit groupEdit, DrawList list) {
	this.owner = groupEdit;
	this.list = list;
}

@Override
public final void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	// Each list item is a map whose "info" key holds the row's FileInfo.
	@SuppressWarnings("unchecked")
	Map<String, FileInfo> data = (Map<String, FileInfo>) list
			.getItemAtPosition(position);
	FileInfo fileInfo = data.get("info");
	Intent intent = new Intent(owner.getApplicationContext(), ActivityInfor.class);
	intent.putExtra("reqtype", "show");
	intent.putExtra("title", "About " + fileInfo.getName());
	// The "key" extra joins the path and the description around a "</br>" tag.
	intent.putExtra("key","path: " + fileInfo.getPath() + "</br>" + fileInfo.getDescription());
	owner.startActivity(intent);
}

final GroupEdit owner;
private final DrawList list;
}
