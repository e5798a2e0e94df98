package com.vellatec.SeederDict;

import android.preference.Preference;

/**
 * Accepts the background colour chosen on the settings screen, so GraphSettings stores it.
 */
final class ColorBackgroundChangeListener implements Preference.OnPreferenceChangeListener {
	final UserSettings owner;

	ColorBackgroundChangeListener(UserSettings owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		return true;
	}
}
