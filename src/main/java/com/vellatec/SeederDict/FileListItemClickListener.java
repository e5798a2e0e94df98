/*
 * Item click handler for the file list that passes the clicked row view and position to the
 * owner's onEntryClick; the id is ignored.
 */
package com.vellatec.SeederDict;

import android.view.View;
import android.widget.AdapterView;

final class FileListItemClickListener implements
	android.widget.AdapterView.OnItemClickListener {
FileListItemClickListener(FileListView fileListView) {
	this.owner = fileListView;
}

@Override
public final void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	owner.onEntryClick(view, position);
}

final FileListView owner;
}
