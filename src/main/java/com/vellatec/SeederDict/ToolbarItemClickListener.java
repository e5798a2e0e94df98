package com.vellatec.SeederDict;

import android.view.View;
import android.widget.AdapterView;

final class ToolbarItemClickListener implements android.widget.AdapterView.OnItemClickListener { final GridMenuActivity activity;
	ToolbarItemClickListener(GridMenuActivity win){ activity = win; }

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		MenuItemEntry[] menuEntries = activity.getMenuItems();
		int[] cmdCodes = activity.getToolbarOrder();
		// Uses the getToolbarOrder() codes that built the toolbar; the toolbar stays visible
		// afterwards.
		if(position < cmdCodes.length){
			menuEntries[cmdCodes[position]].action.execute();
		}
	}
}
