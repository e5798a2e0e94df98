package com.vellatec.SeederDict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Edits one dictionary group: the title is its name and the list its dictionaries, each row's map
 * holding a FileInfo under "info". The button adds dictionaries chosen from the scanned ones, a
 * row dragged by its icon moves, a touch at a row's right edge or a fling to the right removes it
 * and a tap shows its information. Leaving with changes asks whether to save them; saving stores
 * the group and returns RESULT_OK.
 */
public class GroupEdit extends Activity
{
	GroupEditListAdapter adapter = null;
	boolean modified = false;
	private SettingsStore settings = null;
	private int groupIndex = -1;
	// the scanned dictionaries, as DictionarySettings lists them
	private ArrayList scanned = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupedit);

		settings = new SettingsStore(getSharedPreferences(getIntent().getStringExtra("fnconf"), MODE_PRIVATE));
		groupIndex = getIntent().getIntExtra("grpidx", -1);
		setTitle(settings.getGroupName(groupIndex));

		scanned = DictionarySettings.buildFileInfos(settings);
		ArrayList<Map<String, FileInfo>> list = new ArrayList<Map<String, FileInfo>>();
		final String[] files = settings.getGroupFiles(groupIndex);
		for ( int i = 0; files != null && i < files.length; i ++ )
		{
			Map<String, FileInfo> item = new HashMap<String, FileInfo>();
			item.put("info", findInfo(files[i]));
			list.add(item);
		}
		adapter = new GroupEditListAdapter(this, list);

		DrawList view = (DrawList) findViewById(android.R.id.list);
		view.setAdapter(adapter);
		view.setEdgeTouchListener(new GroupEditRemoveListener(this));
		view.setDeleteListener(new GroupEditDeleteListener(this));
		view.setMoveListener(new GroupEditMoveListener(this));
		view.setOnItemClickListener(new GroupEditInfoClickListener(this, view));

		Button but = (Button) findViewById(R.id.ButAddDict);
		but.setOnClickListener(new GroupEditButtonListener(this));
	}

	/**
	 * @return the scanned dictionary of the path, or an entry named by the path if it was not scanned
	 */
	private FileInfo findInfo(String path)
	{
		for ( int i = 0; scanned != null && i < scanned.size(); i ++ )
			if ( ((FileInfo) scanned.get(i)).getPath().equals(path) )
				return (FileInfo) scanned.get(i);
		FileInfo info = new FileInfo();
		info.setPath(path);
		info.setName(path);
		info.setDescription("");
		return info;
	}

	/**
	 * offers the scanned dictionaries that are not in the group yet
	 */
	final void onButtonClicked()
	{
		ArrayList xlist = new ArrayList();
		for ( int i = 0; scanned != null && i < scanned.size(); i ++ )
		{
			FileInfo info = (FileInfo) scanned.get(i);
			int k;
			for ( k = 0; k < adapter.getCount(); k ++ )
				if ( adapter.getItem(k).get("info").getPath().equals(info.getPath()) )
					break;
			if ( k >= adapter.getCount() )
				xlist.add(info);
		}
		Intent intent = new Intent(getApplicationContext(), DictionarySelectList.class);
		intent.putExtra("mode", "multi");
		intent.putParcelableArrayListExtra("list", xlist);
		startActivityForResult(intent, 1);
	}

	final void removeItem(int pos)
	{
		adapter.remove(adapter.getItem(pos));
		modified = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// the dictionaries chosen in DictionarySelectList join the group
		if ( resultCode == RESULT_OK && data != null )
		{
			ArrayList mlist = data.getParcelableArrayListExtra("list");
			for ( int k = 0; k < mlist.size(); k ++ )
			{
				Map<String, FileInfo> item = new HashMap<String, FileInfo>();
				item.put("info", (FileInfo) mlist.get(k));
				adapter.add(item);
			}
			modified = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back with changes asks first: GroupEditSaveListener finishes with them,
		// GroupEditDiscardListener without.
		if ( keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && modified )
		{
			new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Black))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.group_edit_dlg_title_save)
				.setMessage(R.string.group_edit_dlg_msg_save)
				.setPositiveButton(R.string.group_edit_dlg_posi_save, new GroupEditSaveListener(this))
				.setNegativeButton(R.string.group_edit_dlg_nega_save, new GroupEditDiscardListener(this))
				.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * stores the group's dictionaries in list order if it was modified
	 */
	@Override
	public void finish()
	{
		if ( modified )
		{
			String[] files = new String[adapter.getCount()];
			for ( int i = 0; i < files.length; i ++ )
				files[i] = adapter.getItem(i).get("info").getPath();
			settings.setGroup(groupIndex, settings.getGroupName(groupIndex), files);
			setResult(RESULT_OK);
		}
		super.finish();
	}
}
