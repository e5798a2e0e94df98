/*
 * Click listener that finishes the info activity on any click of its view.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class InforCloseListener implements View.OnClickListener{
	final ActivityInfor activity;
	InforCloseListener(ActivityInfor act) { activity = act;}
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
