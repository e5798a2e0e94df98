/*
 * OK handler for the quit dialog that logs a Quit Ok event, then finishes the owning SeederDict
 * activity.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class QuitOkListener implements
	android.content.DialogInterface.OnClickListener {
QuitOkListener(SeederDict seederDict)
{
	this.owner = seederDict;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	owner.getStats().trackEvent("Press", "Quit", "Ok", 1);
	owner.finish();
}

final SeederDict owner;
}
