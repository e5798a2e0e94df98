package com.vellatec.SeederDict;

import android.view.View;
import android.widget.AdapterView;

final class GridMenuItemClickListener implements AdapterView.OnItemClickListener { final GridMenuActivity activity;
	GridMenuItemClickListener(GridMenuActivity win){ activity = win; }

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		MenuItemEntry[] menuEntries = activity.getMenuItems();
		int[] cmdCodes = activity.getMenuOrder();
		// Positions past the code array are ignored; the grid was built from the same
		// getMenuOrder() codes.
		if(position < cmdCodes.length){
			menuEntries[cmdCodes[position]].action.execute();
			// The menu closes only after the action has run.
			activity.dismissMenu();
		}
	}
}
