package com.vellatec.SeederDict;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing the list of scanned dictionaries. Edits live only in files until the back key
 * calls saveDictionaries, which writes them to SettingsStore.
 */
public class DictionarySettings extends BaseDictActivity 
{
	boolean changed = false;
	boolean addPending = false;
	ArrayList files = null;
	SettingsListAdapter adapter = null;
	ListView listView = null;
	List menuItems = null;
	int pendingIndex = -1;
	
	/**
	 * Builds FileInfo entries from four parallel arrays in settings. The paths decide the count.
	 * Names, descriptions and types are used only when their length equals the path count;
	 * otherwise the path stands in for the name, "" for the description and 0 for the mode.
	 */
	static ArrayList buildFileInfos(SettingsStore settings)
	{
		ArrayList all = null;
    	int i ;
    	String[] scanInfo;
    	
    	// get scaned dict paths
    	final String[] sdpaths = settings.getScanedDictPaths();
    	final String[] sdnames = settings.getScanedDictNames();
    	final String[] scanDesc = settings.getScanedDictDescs();
    	final int[] sdtypes = settings.getScanedDictTypes();
    	// check if need to list dictionaries
    	if ( sdpaths != null )
    	{
    		// Example: with 3 paths and 2 names, the names are ignored and each entry is named by
    		// its path.
    		if ( sdnames == null || sdnames.length != sdpaths.length )
    			// no file name is known, forge one.
    			scanInfo = sdpaths;
    		else
    			scanInfo = sdnames;
    		String[] desInfo = scanDesc;
    		int[] modeInfo = sdtypes;
    		// if no desc information
    		if ( desInfo == null || desInfo.length != sdpaths.length )
    			desInfo = null;
    		if ( modeInfo == null || modeInfo.length != sdpaths.length )
    			modeInfo = null;
    		// if paths is not empty and listDicts is not empty
    		// propagate it to the screen
    		if ( sdpaths.length > 0 )
    			all = new ArrayList();
				// With zero paths the loop runs no iteration, so null is returned, not an empty
				// list; null paths also give null.
				for ( i = 0; i < sdpaths.length; i ++ )
    			{
    				final FileInfo finfo = new FileInfo();
    				finfo.setPath(sdpaths[i]);
    				finfo.setName(scanInfo[i]);
    				if ( modeInfo == null )
    					// by default.
    					finfo.setMode(0);
    				else
    					finfo.setMode(modeInfo[i]);
    				if ( desInfo == null )
    					finfo.setDescription("");
    				else
    					finfo.setDescription(desInfo[i]);
    				all.add(finfo);
    			}    	
    	}
		
		return all;
	}

	/**
	 * show the information page of the dictionary at the given list position
	 */
	final void showItemInfo(int position)
	{
		// The position indexes the list view's adapter, whose items are FileInfo objects.
		FileInfo info = (FileInfo)listView.getItemAtPosition(position);
		Intent intent = new Intent(this.getApplicationContext(), ActivityInfor.class);
		intent.putExtra("reqtype", "show");
		intent.putExtra("title", "About " + info.getName());
		// Path and description are joined with an HTML line break; the description may be "".
		intent.putExtra("key", "path: " + info.getPath() + "</br>" + info.getDescription());
		this.startActivity(intent);
	}

	final void reloadList()
	{
		refreshAdapter();
		adapter.notifyDataSetChanged();
	}

	/**
	 * store the dictionary list to the settings if it has changed
	 * and set the result of the activity accordingly
	 */
	final void saveDictionaries()
    {
    	if ( true == changed )
    	{
    		SettingsStore store = this.getSettings();
        	// remove all scaned dictionaries
        	store.clearScanedDicts();
        	// do we have any dictionaries being scanned ?
        	if ( null != files && files.size() > 0 )
        	{
        		// restore the selected path to the user settings
        		String[] dpaths = new String[files.size()];
        		String[] dnames = new String[files.size()];
        		String[] dinfos = new String[files.size()];
        		int[] dtypes = new int[files.size()];
        		for ( int i = 0; i < files.size(); i ++ )
        		{
        			dpaths[i] = ((FileInfo)(files.get(i))).getPath();
        			dnames[i] = ((FileInfo)(files.get(i))).getName();
        			dinfos[i] = ((FileInfo)(files.get(i))).getDescription();
        			dtypes[i] = ((FileInfo)(files.get(i))).getMode();
        		}
        		// All four arrays have the same length and index i describes the same dictionary
        		// in each. buildFileInfos discards any companion array whose length differs from
        		// the paths.
        		store.setScanedDictPaths(dpaths);
        		store.setScanedDictNames(dnames);
        		store.setScanedDictDescs(dinfos);
        		store.saveScanedDictTypes(dtypes);     		
        	}
        	this.setResult(RESULT_OK);
    	}
    	else
    		this.setResult(RESULT_CANCELED);

    }
	
	/**
	 * show a dialog let user select the way to add a dictionary
	 */
    final void showAddDialog()
    {
    	// addPending makes the dialog show at most once per request. If the service is not
    	// connected the flag stays set, so onServiceReady or onDictsReady can show it later.
    	if ( true == addPending )
    	{
			if ( false == super.isServiceConnected() )
			{
				Toast.makeText(this,
								"Service is not ready, action delayed!",
								Toast.LENGTH_SHORT).show();
				return;
			}

    		// The menu is built once and reused. "title" feeds the adapter, and "call" holds the
    		// action whose request code the default branch of onActivityResult matches.
    		if ( null == menuItems )
    		{
    			menuItems = new ArrayList();
    			PickDirectoryAction pickDirectory = new PickDirectoryAction(this);

    			PickFileAction pickFile = new PickFileAction(this);

    			String title = getString(R.string.dictmang_menu_adddic_dir);
    			Map item = new HashMap();
    			item.put("title", title);
    			item.put("call", pickDirectory);
    			menuItems.add(item);

    			title = getString(R.string.dictmang_menu_adddic_file);
    			item = new HashMap();
    			item.put("title", title);
    			item.put("call", pickFile);
    			menuItems.add(item);
    		}

    		// Cleared before showing, so a later onDictsReady does not open a second dialog.
    		addPending = false;
    		final ContextThemeWrapper style = new ContextThemeWrapper(this, android.R.style.Theme_Black);
    		new AlertDialog.Builder(style)
    		.setIcon(R.drawable.question)
    		.setTitle(R.string.dictmang_dlg_title_adddictmode)
    		.setAdapter(new SimpleAdapter(	this,
    										menuItems,
    										android.R.layout.select_dialog_item,
    										new String[] { "title" },
    										new int[] { android.R.id.text1 }),
    									new MenuItemInvoker(this))
    		.setNegativeButton(R.string.group_select_dict_cancel, new AddDictionaryCancelListener(this))
    		.show();
    	}
 	
    }
    
    /**
     * Does nothing while files is null. listView must already be set by setupContent.
     */
    final void refreshAdapter()
    {
		if ( files != null ) 
		{
			adapter = new SettingsListAdapter(this, files);
			listView.setAdapter(adapter);
		}
    }
    
	@Override
	protected final void setupContent()
	{
	    // requestFeature must come before setContentView, or Android throws.
	    Window w = this.getWindow();
	    if ( w != null )
	    {
	    	w.requestFeature(Window.FEATURE_LEFT_ICON);
	    	w.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);
	    }
    	this.setContentView(R.layout.dictsettings);
    	this.setTitle(R.string.dictmang_menu_dictsettings);
    	
    	Button but = (Button)this.findViewById(R.id.ButFinish);
    	but.setOnClickListener(new SettingsSaveClickListener(this));
    	
    	but = (Button)this.findViewById(R.id.ButAddDict);
    	but.setOnClickListener(new AddDictionaryClickListener(this));

    	listView = (ListView)this.findViewById(android.R.id.list);
    	listView.setOnItemClickListener(new SettingsItemClickListener(this));
    	listView.setOnItemLongClickListener(new SettingsItemLongClickListener(this));   	
	}
	
	@Override
	protected final void onServiceReady()
	{
    	// Settings are loaded only on the first call, so a later reconnection keeps entries added
    	// but not yet saved.
    	if ( files == null )
    	{
    		files = buildFileInfos(this.getSettings());
    		refreshAdapter();
    	}
    	showAddDialog();
	}
	
	@Override
	protected final void onDictsReady()
	{
		showAddDialog();
	}
	
	@Override
	protected final String getAppFullName()
	{
		return "com.example.SeederDict";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 4 is the result of DictionarySelectList, 5 is a picked file or directory to scan, and
		// any other code belongs to a menu action.
		switch(requestCode)
		{
		case 4:
			// dictionaries picked from the scan result
			if ( resultCode == RESULT_OK && data != null )
			{
				// The chosen entries are appended as they are; already-saved paths were filtered
				// out in case 5 before the list was shown.
				ArrayList mlist = data.getParcelableArrayListExtra("list");
				if ( mlist != null && mlist.size() > 0 )
				{
					changed = true;
					if ( files == null )
						files = new ArrayList();
					for ( int k = 0; k < mlist.size(); k ++ )
						files.add((FileInfo)(mlist.get(k)));
					// only create the adapter if needed
					if ( adapter == null )
						refreshAdapter();
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 5:
			// a file or directory to scan was picked
			if ( resultCode == RESULT_OK && data != null )
			{
				final Uri uri = data.getData();
				if ( uri != null )
				{
					final String[] scanList = {uri.getPath()};
					// Without a connected service nothing is scanned and no toast is shown.
					if ( this.getDictService() != null && this.isServiceConnected() == true )
					{
						ArrayList selList = this.getDictService().scanDictFiles(	
																			scanList,
																			new SettingsDiscoveryListener(this));
						ArrayList xlist = null;
						// check if all files are already added.
						if ( selList != null && selList.size() > 0 )
						{
							// Keeps only scan results whose path is not already in the saved
							// settings. Example: 3 found, 2 saved gives a list of 1; all 3 saved
							// leaves xlist null and shows the toast.
							final String[] sdpaths = this.getSettings().getScanedDictPaths();
							if ( sdpaths != null )
							{
								// find if selList item is already in the added list
								for ( int i = 0; i < selList.size(); i ++ )
								{
									// find it in the added list
									FileInfo info = (FileInfo)(selList.get(i));
									int x ;
									for ( x = 0; x < sdpaths.length; x ++ )
									{
										if ( sdpaths[x].equals(info.getPath()) )
											break;
									}
									// if this file has not been scanned before
									// add it into the list to be displayed
									if ( x >= sdpaths.length )
									{
										// lazy initialize the array
										if ( xlist == null )
											xlist = new ArrayList();
										// add the file info
										xlist.add(info);
									}
								}
								// deliver result
								selList = xlist;
							}
							/*
							 * new files are found from the existing ones.
							 */
							if ( selList == null ||
									selList.size() > 0 )
							    xlist = selList;
							/*
							 * do we have any new file ?
							 */
							if ( xlist != null )
							{
								Intent intent = new Intent(this.getApplicationContext(), DictionarySelectList.class);
								// sets the miltiple selection mode(single selection or multiple selection)
								intent.putExtra("mode", "multi");
								intent.putParcelableArrayListExtra("list", xlist);
								// Every found entry starts out selected: for 3 entries sl is {0,
								// 1, 2}.
								int[] sl = new int[xlist.size()];
								for ( int i = 0; i < xlist.size(); i ++ )
								{
									sl[i] = i;
								}
								intent.putExtra("selected", sl);
								intent.putExtra("numselected", xlist.size());
								// The user's choice returns through case 4.
								this.startActivityForResult(intent, 4);
							}
						}
						// nothing so selected. show a toast to user.
						if ( xlist == null )
							Toast.makeText(	this,
											R.string.dictmang_open_err_no_new_file_scaned,
											Toast.LENGTH_LONG).show();
                    }
        		}
			}
			break;
		default:
			ManagementCallback mc;
			SimpleAdapter sa = (SimpleAdapter)listView.getAdapter();
			Map mitem;
			int i;
			// The first menu item whose callback reports this request code receives the result;
			// the others are skipped.
			for ( i = 0; i < sa.getCount(); i ++ )
			{
				mitem = (Map)sa.getItem(i);
				mc = (ManagementCallback)(mitem.get("call"));
				// if the menu item is very callback from file list
				// return the result accordingly
				if ( requestCode == mc.getRequestCode() )
				{
					mc.finishWithResult(resultCode);
					break;
				}
			}
			break;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	AlertDialog dlg;
    	
    	switch(id)
    	{
    	// Dialog id 1 is the per-item command list.
    	case 1:
    		final ContextThemeWrapper style = new ContextThemeWrapper(this, android.R.style.Theme_Black);
    		dlg = new AlertDialog.Builder(style)
    			.setTitle(R.string.dictsettings_item_command)
    			.setItems(R.array.dictsettings_item_command_list,
    					 new CommandDialogListener(this))
    			.create();
    		break;
    	default:
    		dlg = null;
    		break;
    	}
    	
    	return dlg ;
    }
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Back saves the list before finishing. The repeat-count check keeps a held key from
	    // saving and finishing again.
	    if ( keyCode == KeyEvent.KEYCODE_BACK
	    		&& event.getRepeatCount() == 0 )
	    {
	    	this.saveDictionaries();
	    	finish();
	    	return true;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
}
