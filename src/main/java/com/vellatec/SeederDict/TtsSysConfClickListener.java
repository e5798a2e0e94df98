/*
 * Preference click handler for UserSettings that starts the system screen by its action string and
 * returns true, so the preference does no default click handling.
 */
package com.vellatec.SeederDict;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the system's text-to-speech settings screen.
 */
final class TtsSysConfClickListener implements Preference.OnPreferenceClickListener {
	final UserSettings owner;

	TtsSysConfClickListener(UserSettings owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		owner.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
		return true;
	}
}
