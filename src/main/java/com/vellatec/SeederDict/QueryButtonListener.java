/*
 * Query button handler that logs the press and displays the word currently typed in the owner's
 * input.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class QueryButtonListener implements View.OnClickListener {
QueryButtonListener(SeederDict seederDict) {
	this.owner = seederDict;
}

@Override
public final void onClick(View v) {
	owner.getStats().trackEvent("Press", "Query", "Button", 1);
	owner.displayWord(owner.getInputText());
}

final SeederDict owner;
}
