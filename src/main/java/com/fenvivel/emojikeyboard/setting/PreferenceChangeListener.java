/*
 * Sets the summary of a preference to show the new value before that value is saved; returning
 * true lets the change be stored.
 */
package com.fenvivel.emojikeyboard.setting;

import android.preference.Preference;

final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final Setting setting;
	
	PreferenceChangeListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Setting.setSummaryFromValue(preference, newValue);
		return true;
	}
}
