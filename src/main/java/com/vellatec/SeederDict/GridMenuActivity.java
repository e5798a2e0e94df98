/*
 * Base activity that builds a pop-up grid menu and a toolbar grid from tables that subclasses
 * supply. Subclasses give an array of MenuItemEntry and two code arrays that index it, one for
 * each grid. The adapters and the click listeners read the same arrays, so a cell position maps
 * back to its entry. initViews creates the dialog and finds the toolbar before setupMenus sizes
 * and fills both grids. Opening the system options menu shows the grid dialog instead.
 */
package com.vellatec.SeederDict;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

abstract class GridMenuActivity extends DictionaryActivityBase {

	private static final String TAG = GridMenuActivity.class.getName();

	/**
	 * Codes for the grid menu cells, each an index into getMenuItems().
	 */
	protected abstract int[] getMenuOrder();
	/**
	 * Codes for the toolbar cells, each an index into getMenuItems().
	 */
	protected abstract int[] getToolbarOrder();
	/**
	 * Entries indexed by the codes from getMenuOrder() and getToolbarOrder().
	 */
	protected abstract MenuItemEntry[] getMenuItems();
	/**
	 * When this returns false, toolbar cells show icons only.
	 */
	protected abstract boolean showToolbarLabels();

	///////////////////////////////////////////////////////////////////////////////
	// Menu area
	///////////////////////////////////////////////////////////////////////////////
	View menuView;
	AlertDialog menuDialog;
	GridView menuGrid;
	GridView toolbarGrid = null;

	private SimpleAdapter createToolbarAdapter(){
		SimpleAdapter adapter;
		// Icon-only cells use the item_toolbar layout with just the image key. Otherwise the
		// toolbar reuses the full menu adapter.
		if(!showToolbarLabels())
{ // Icon-only toolbar
	ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	MenuItemEntry[] menuEntries = getMenuItems();
	int[] cmdCodes = getToolbarOrder();
	for(int i=0;i<cmdCodes.length;i++){
		Map<String,Object> item = new HashMap<String,Object>();
		item.put("itemImage", menuEntries[cmdCodes[i]].iconRes);
		data.add(item);
	}
	adapter = new SimpleAdapter(this, data, R.layout.item_toolbar, new String[] {"itemImage"}, new int[] {R.id.item_image});
    }
else{ // Toolbar with icons and labels
	adapter = createMenuAdapter(getToolbarOrder());
 }
		return adapter;
	}

	/**
	 * Builds one row per code, mapping itemImage to the icon resource and itemText to the resolved
	 * label. Row order follows cmdCodes, which the click listeners rely on.
	 */
	private SimpleAdapter createMenuAdapter(int[] cmdCodes){
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		MenuItemEntry[] menuEntries = getMenuItems();
		for(int i=0;i<cmdCodes.length;i++){
			Map<String,Object> item = new HashMap<String,Object>();
			item.put("itemImage", menuEntries[cmdCodes[i]].iconRes);
			item.put("itemText", getString(menuEntries[cmdCodes[i]].labelRes));
			data.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.item_menu, new String[] {"itemImage", "itemText"},
				new int[] {R.id.item_image, R.id.item_text});
		return adapter;
	}

	/**
	 * toolbarGrid stays null until initViews has run.
	 */
	public void hideToolbar(){
		toolbarGrid.setVisibility(View.GONE);
	}

	public void showToolbar(){
		toolbarGrid.setVisibility(View.VISIBLE);
	}

	/**
	 * menuDialog is created in initViews.
	 */
	public void showMenu(){
		menuDialog.show();
	}

	public void dismissMenu(){
		menuDialog.dismiss();
	}

	protected final void setupMenus(){
		SimpleAdapter menuAdapter = createMenuAdapter(getMenuOrder());
		int menuItemCount = menuAdapter.getCount();
		// Columns start at the smallest c with c*c at least the item count. For 7 items, sqrt
		// gives 2, which is raised to 3 because 4 < 7 and 9 >= 7.
		int tolColumnCount = (int)Math.sqrt(menuItemCount);
		while((tolColumnCount)*(tolColumnCount) < menuItemCount){
			tolColumnCount += 1;
		}
		// Rows are the item count divided by columns, rounded up: 7 items over 3 columns give 3
		// rows.
		int tolRowCount = (menuItemCount + tolColumnCount - 1) / tolColumnCount;
		// The loop adds columns only while empty cells outnumber rows minus one. For 7 items in 3
		// by 3, 2 cells are empty, which does not exceed 2, so no column is added.
		while((tolRowCount > 1) &&
				(tolRowCount * tolColumnCount - menuItemCount > tolRowCount - 1)){
			tolColumnCount ++;
		}

		Log.d(TAG, "menu col="+tolColumnCount);
		menuGrid.setNumColumns(tolColumnCount);
		menuGrid.setAdapter(menuAdapter);

		SimpleAdapter toolbarAdapter = createToolbarAdapter();
		int toolbarItemCount = toolbarAdapter.getCount();
		// Toolbar cells target 60dp each. For example, a 1080px-wide screen at density 3 gives
		// 180px cells, so 6 fit. With 4 items the count is capped at 4, making each column 270px.
		int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		float elementSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		int toolbarColumnCount = screenWidth / (int)elementSize;
		toolbarColumnCount = (toolbarColumnCount > toolbarItemCount)?toolbarItemCount:toolbarColumnCount;
		int columnWidth = screenWidth / toolbarColumnCount;
		toolbarGrid.setColumnWidth(columnWidth);
		LinearLayout layout = (LinearLayout) findViewById(R.id.Layout_toolbar);
		// The layout width is column width times item count, so with more items than fit, the
		// toolbar is wider than the screen.
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				columnWidth * toolbarItemCount, LinearLayout.LayoutParams.WRAP_CONTENT));
		toolbarGrid.setAdapter(toolbarAdapter);
		// Columns equal the item count, so every toolbar cell sits in a single row.
		toolbarGrid.setNumColumns(toolbarItemCount);
		Log.d(TAG, "toolbar col="+tolColumnCount);
	}

	@Override
	protected void initViews(){
		// The dialog is built here with a Black-themed context. onMenuOpened recreates it only if
		// it is still null.
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Black );
		menuDialog = new AlertDialog.Builder(ctw).create();
		menuDialog.setView(menuView);
		menuDialog.setOnKeyListener(new GridMenuKeyListener(this));
		menuGrid = (GridView)menuView.findViewById(R.id.gridview);
		menuGrid.setOnItemClickListener(new GridMenuItemClickListener(this));

		// The toolbar is looked up in the activity's own layout, so the content view must be set
		// before initViews runs.
		toolbarGrid = (GridView)findViewById(R.id.GridView_toolbar);
		toolbarGrid.setBackgroundResource(R.drawable.controlbar_background);
		toolbarGrid.setGravity(Gravity.CENTER);
		toolbarGrid.setOnItemClickListener(new ToolbarItemClickListener(this));
		toolbarGrid.setVerticalSpacing(4);
		toolbarGrid.setHorizontalSpacing(4);
		toolbarGrid.bringToFront();
		setupMenus();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Adds one item with id 1, which onOptionsItemSelected reports as handled without acting
		// on it.
		menu.add(0, 1, 0, R.string.menu_name_dictmang);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu){
		// The grid dialog is shown, and returning false keeps the system menu from opening.
		if(menuDialog == null){
			ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Black );
			menuDialog = (new AlertDialog.Builder(ctw).setView(menuView)).show();
		}
		else{
			menuDialog.show();
		}
		return false; //Disable menu
	}

	@Override
public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Only id 1 is claimed. Every other id returns false.
		switch(item.getItemId())
		{
		case 1:
			handled = true;
			break;
		}
		return handled;
	}
///////////////////////////////////////////////////////////////////////////////
// End of menu and toolbar part
///////////////////////////////////////////////////////////////////////////////
	}
