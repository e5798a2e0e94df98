/*
 * Checkbox handler that saves whether quitting needs confirmation, logging Yes or No for each
 * change.
 */
package com.vellatec.SeederDict;

import android.widget.CompoundButton;

final class QuitConfirmToggleListener implements CompoundButton.OnCheckedChangeListener {
QuitConfirmToggleListener(SeederDict seederDict)
{
	this.owner = seederDict; 
}

@Override
public final void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked) {
	SettingsStore settings = owner.getSettings();
	// Each branch tracks the event first, then writes the new state to the owner's SettingsStore.
	if (isChecked) {
		owner.getStats().trackEvent("Press", "QuitConfirm", "Yes", 1);
		settings.setQuitConfirm(true);
	} else {
		owner.getStats().trackEvent("Press", "QuitConfirm", "No", 1);
		settings.setQuitConfirm(false);
	}
}

final SeederDict owner;
}
