/*
 * Shows five management actions as a list. Each row is a map whose "title" is displayed through a
 * SimpleAdapter and whose "call" holds a ManagementCallback. Tapping a row executes its callback.
 * When a sub-activity returns, onActivityResult scans the rows for the callback whose request code
 * matches and hands it the result code. The launch extras can replace the group index and config
 * file name.
 */
package com.vellatec.SeederDict;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryManagement extends ListActivity {
	/**
	 * -2 remains only when the activity was started without extras.
	 */
	int groupIndex = -2;
	String configFileName = AppPreferences.PREFS_FILE_NAME;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SimpleAdapter adapter = (SimpleAdapter) super.getListAdapter();

		// The scan stops at the first callback with a matching request code, so codes must be
		// distinct; a result that matches no row is ignored.
		for (int index = 0; index < adapter.getCount(); ++index) {
			ManagementCallback task = (ManagementCallback) ((Map<?, ?>) adapter
					.getItem(index)).get("call");
			if (requestCode == task.getRequestCode()) {
				task.finishWithResult(resultCode);

				break;
			}
		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		if (AppPreferences.getInstance(this).isFullscreenEnabled())
			if (window != null)
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (window != null) {
			// requestFeature must come before setContentView, or Android throws.
			window.requestFeature(Window.FEATURE_LEFT_ICON);
			window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
					R.drawable.icon);
		}

		setContentView(R.layout.dictmang);

		setTitle(R.string.menu_name_dictmang);

		Button exitButton = (Button) findViewById(R.id.ButFinish);

		exitButton.setOnClickListener(new DictionaryManagementFinishListener(this));

		List<Map<String, ?>> mylist = new ArrayList<Map<String, ?>>();

		final DictionarySettingsAction dictSettings = new DictionarySettingsAction(
				this);

		final GroupSettingsAction groupSettings = new GroupSettingsAction(this);

		final DeleteAllAction deleteAll = new DeleteAllAction(this);

		final BackupAction backupSettings = new BackupAction(this);

		final RestoreAction restoreSettings = new RestoreAction(
				this);

		String item_title = getString(R.string.dictmang_menu_dictsettings);
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("title", item_title);
		item.put("call", dictSettings);
		mylist.add(item);

		item_title = getString(R.string.dictmang_menu_groupsettings);
		item = new HashMap<String, Object>();
		item.put("title", item_title);
		item.put("call", groupSettings);
		mylist.add(item);

		item_title = getString(R.string.dictmang_menu_deleteall);
		item = new HashMap<String, Object>();
		item.put("title", item_title);
		item.put("call", deleteAll);
		mylist.add(item);

		item_title = getString(R.string.dictmang_menu_backupsettings);
		item = new HashMap<String, Object>();
		item.put("title", item_title);
		item.put("call", backupSettings);
		mylist.add(item);

		item_title = getString(R.string.dictmang_menu_restoresettings);
		item = new HashMap<String, Object>();
		item.put("title", item_title);
		item.put("call", restoreSettings);
		mylist.add(item);

		// Only "title" is bound to the text view; the "call" entry stays in the row map for the
		// click and result handlers.
		String[] keys = new String[] { "title" };

		int[] ids = new int[] { android.R.id.text1 };

		SimpleAdapter adapter = new SimpleAdapter(this, mylist,
				android.R.layout.simple_list_item_1, keys, ids);
		this.setListAdapter(adapter);

		ListView view = getListView();
		view.setTextFilterEnabled(true);

		// When extras exist, both fields are replaced; a missing key yields null or 0 instead of
		// the defaults.
		Bundle e = getIntent().getExtras();
		if (e != null) {
			configFileName = e.getString("fnconf");
			groupIndex = e.getInt("curgrpidx");
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Object item = ((Map<?, ?>) l.getItemAtPosition(position)).get("call");
		((ManagementCallback) item).execute();
	}

}
