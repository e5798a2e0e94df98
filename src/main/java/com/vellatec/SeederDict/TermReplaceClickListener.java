/*
 * On a click, saves the active word and result HTML as a favourite with the third argument true,
 * then shows a success or failure toast.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.widget.Toast;

final class TermReplaceClickListener implements DialogInterface.OnClickListener {
	final DictionaryActivityBase owner;

	TermReplaceClickListener(DictionaryActivityBase dictionaryActivityBase) {
		owner = dictionaryActivityBase;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		long rowId = owner.addFavourite(owner.getActiveWord(), owner.getResultHtml(), true);
		// A row id of zero or more counts as success and becomes the bookmark position; a negative
		// one shows the failure toast.
		if (rowId >= 0) {
			Toast.makeText(owner, R.string.termnotes_action_success_replace, Toast.LENGTH_LONG).show();
			owner.setBookmarkPos(rowId);
		} else {
			Toast.makeText(owner, R.string.termnotes_action_fail_replace, Toast.LENGTH_LONG).show();
		}
	}
}
