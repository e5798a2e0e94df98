/*
 * Dialog preference that gives its two buttons their own handlers, PrefsClearConfirmListener for
 * the positive one and PrefsClearCancelListener for the negative one, each holding this
 * preference.
 */
package com.vellatec.SeederDict;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * The clear_prefs preference: its dialog asks first, and OK clears every preference.
 */
public class PrefsClear extends DialogPreference {
	public PrefsClear(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The labels are the preference's own positive and negative texts, so the layout
		// attributes still set them.
		builder.setPositiveButton(getPositiveButtonText(), new PrefsClearConfirmListener(this));
		builder.setNegativeButton(getNegativeButtonText(), new PrefsClearCancelListener(this));
	}
}
