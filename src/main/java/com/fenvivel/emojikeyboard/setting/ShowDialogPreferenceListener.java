/*
 * Creates an InputMethodDialog for the settings screen and stores it in the imeDialog field of
 * that screen when the preference is clicked.
 */
package com.fenvivel.emojikeyboard.setting;

import android.preference.Preference;

final class ShowDialogPreferenceListener implements Preference.OnPreferenceClickListener {
	final Setting setting;
	
	ShowDialogPreferenceListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		setting.imeDialog = new InputMethodDialog(setting, setting);
		return false;
	}
}
