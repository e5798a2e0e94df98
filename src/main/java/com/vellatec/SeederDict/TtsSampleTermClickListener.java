/*
 * Preference click handler for UserSettings that calls the static speakSample and returns true,
 * which marks the click as handled.
 */
package com.vellatec.SeederDict;

import android.preference.Preference;

/**
 * Speaks the sample term through the settings screen's TTS helper.
 */
final class TtsSampleTermClickListener implements Preference.OnPreferenceClickListener {
	final UserSettings owner;

	TtsSampleTermClickListener(UserSettings owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		UserSettings.speakSample(owner);
		return true;
	}
}
