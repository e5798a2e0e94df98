/*
 * Touch listener that consumes every touch on its view by returning true, so the view's own touch
 * handling never receives the event.
 */
package com.vellatec.SeederDict;

import android.view.MotionEvent;
import android.view.View;

final class NotifTouchConsumer implements View.OnTouchListener {
	final ActivityNotifaction activity;

    NotifTouchConsumer(ActivityNotifaction win) {
		activity = win;
	}

	@Override
     public final boolean onTouch(View v, MotionEvent event)
     {
     	return true;
     }
}
