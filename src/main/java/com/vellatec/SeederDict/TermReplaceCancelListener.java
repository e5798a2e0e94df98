/*
 * Negative button handler of the term replace dialog in DictionaryActivityBase; it only cancels
 * the dialog and leaves its owner as it was.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;

final class TermReplaceCancelListener implements DialogInterface.OnClickListener {
	final DictionaryActivityBase owner;

	TermReplaceCancelListener(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancelling rather than dismissing also runs the dialog's cancel listener.
		dialog.cancel();
	}
}
