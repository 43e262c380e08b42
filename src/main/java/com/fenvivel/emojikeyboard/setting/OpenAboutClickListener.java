/*
 * Opens the About screen from the settings preference, returning false so the click is not
 * reported as consumed.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.Intent;
import android.preference.Preference;

final class OpenAboutClickListener implements Preference.OnPreferenceClickListener {
	final Setting setting;
	
	OpenAboutClickListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		setting.startActivity(new Intent(setting.getApplicationContext(), About.class));
		return false;
	}
}
