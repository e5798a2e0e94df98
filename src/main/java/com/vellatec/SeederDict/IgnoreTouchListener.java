/*
 * Does nothing with a touch and returns false, so the event is not consumed and the view's own
 * handling still runs.
 */
package com.vellatec.SeederDict;

import android.view.MotionEvent;
import android.view.View;

final class IgnoreTouchListener implements View.OnTouchListener {
	final DictionaryActivityBase owner;

	IgnoreTouchListener(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Ignore touch events.
		return false;
	}
}
