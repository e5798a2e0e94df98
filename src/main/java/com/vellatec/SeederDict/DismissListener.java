/*
 * Dialog click handler that marks the owner's consent as asked and closes the dialog, with no
 * other effect.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
DismissListener(SeederDict seederDict)
{
	this.owner = seederDict;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
		owner.consentAsked = true;
		dialog.cancel();
	}

final SeederDict owner;
}
