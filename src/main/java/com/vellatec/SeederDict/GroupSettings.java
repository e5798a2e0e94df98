/*
 * Works on a copy of the stored groups: onCreate turns each group into a row map, and the add
 * button and the list's gesture listeners change only those maps and their order. A row's position
 * is the group index in SettingsStore, both when saveGroups writes it back and when GroupEdit is
 * opened for it. The changed flag and pendingIndex carry state over the GroupEdit round trip, so
 * onActivityResult can refresh the one row that was edited and finish can still report it.
 */
package com.vellatec.SeederDict;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the dictionary groups by name. The button adds a group, a tap opens GroupEdit for the
 * group, a row dragged by its icon moves the group, a touch at a row's right edge asks to delete
 * it and a fling to the right deletes it. Each row's map holds "name", the group's "files", its
 * "selected" dictionary and whether it is "current".
 * The list is written to SettingsStore in list order when leaving (and before GroupEdit opens);
 * RESULT_OK goes back when a stored group changed.
 */
public class GroupSettings extends ListActivity
{
	/**
	 * Holds the row maps, and each map is the only working copy of its group until saveGroups
	 * runs.
	 */
	GroupSettingsListAdapter adapter = null;
	private SettingsStore settings = null;
	private String configFileName = null;
	// set once GroupEdit has stored a group
	private boolean changed = false;
	// the group GroupEdit was opened for
	private int pendingIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupsettings);
		setTitle(R.string.dictmang_menu_groupsettings);

		// the settings file named by the caller
		configFileName = getIntent().getStringExtra("fnconf");
		// Every read and write of groups goes through this store, so it must exist before the list
		// is filled.
		settings = new SettingsStore(getSharedPreferences(configFileName, MODE_PRIVATE));

		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Rows are built in stored order, so row i starts equal to stored group i and at most one
		// row has "current" true.
		for ( int i = 0; i < settings.getGroupTotal(); i ++ )
		{
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", settings.getGroupName(i));
			item.put("files", settings.getGroupFiles(i));
			item.put("selected", settings.getGroupSelected(i));
			item.put("current", i == settings.getGroupCurrent());
			list.add(item);
		}
		adapter = new GroupSettingsListAdapter(this, list);
		setListAdapter(adapter);

		// The cast needs the layout's list view to be a DrawList, which supplies the edge-touch,
		// delete and move hooks.
		DrawList view = (DrawList) getListView();
		view.setEdgeTouchListener(new GroupSettingsDeleteListener(this));
		view.setDeleteListener(new GroupSettingsRemoveListener(this));
		view.setMoveListener(new GroupSettingsMoveListener(this));

		Button but = (Button) findViewById(R.id.ButAddGroup);
		but.setOnClickListener(new GroupSettingsButtonListener(this));
	}

	/**
	 * adds a group without dictionaries at the end of the list
	 */
	final void onButtonClicked()
	{
		Map<String, Object> item = new HashMap<String, Object>();
		// The name numbers the group one past the row count, so with 3 rows it gets 4. The map has
		// no "files", "selected" or "current", so when saveGroups writes it, the files are null
		// and the null selected becomes 0.
		item.put("name", getString(R.string.group_setup_new_name, adapter.getCount() + 1));
		adapter.add(item);
	}

	final void removeItem(int pos)
	{
		// Only the row goes here; saveGroups later shifts the later groups down in the store and
		// trims its tail.
		adapter.remove(adapter.getItem(pos));
	}

	/**
	 * writes the groups to the settings in list order and drops the stored ones past its end
	 * @return true if a stored group changed
	 */
	final boolean saveGroups()
	{
		boolean ret = false;
		int current = -1;
		for ( int i = 0; i < adapter.getCount(); i ++ )
		{
			final String name = (String) adapter.getItem(i).get("name");
			final String[] files = (String[]) adapter.getItem(i).get("files");
			final Integer selected = (Integer) adapter.getItem(i).get("selected");
			// A stored group is rewritten only when row i's name or dictionary list differs from
			// it. Arrays.equals compares element by element, so swapping rows 0 and 1 rewrites
			// both indices and leaves the others alone.
			if ( !name.equals(settings.getGroupName(i))
					|| !Arrays.equals(files, settings.getGroupFiles(i)) )
			{
				settings.setGroup(i, name, files);
				settings.setGroupSelected(i, selected == null ? 0 : selected);
				ret = true;
			}
			// If no row is marked current, for example because the current row was deleted, the
			// stored current index is left as it was.
			if ( Boolean.TRUE.equals(adapter.getItem(i).get("current")) )
				current = i;
		}
		// Surplus stored groups are removed from the end, one per pass: with 5 stored and 3 rows,
		// index 4 goes, then index 3.
		while ( settings.getGroupTotal() > adapter.getCount() )
		{
			settings.removeGroup(settings.getGroupTotal() - 1);
			ret = true;
		}
		// the current group and each group's selected dictionary move with their rows
		if ( current >= 0 )
			settings.setGroupCurrent(current);
		return ret;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// GroupEdit reads the group from the settings, so the list is stored first.
		changed |= saveGroups();
		// onActivityResult reads the group back from the store at this index, because the result
		// intent carries nothing it uses.
		pendingIndex = position;
		Intent intent = new Intent(getApplicationContext(), GroupEdit.class);
		intent.putExtra("fnconf", configFileName);
		intent.putExtra("grpidx", position);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// GroupEdit stored the group: take over its dictionaries
		if ( resultCode == RESULT_OK )
		{
			// Only "files" is refreshed from the store, so the row's name and "selected" keep
			// their values.
			adapter.getItem(pendingIndex).put("files", settings.getGroupFiles(pendingIndex));
			// The flag stays true even if a later saveGroups finds nothing to write, so finish
			// still reports RESULT_OK.
			changed = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back leaves through finish, which stores the groups.
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish()
	{
		// saveGroups comes first so that it always runs; with changed first, the || would skip
		// storing the list whenever changed was already true.
		if ( saveGroups() || changed )
			setResult(RESULT_OK);
		super.finish();
	}
}
