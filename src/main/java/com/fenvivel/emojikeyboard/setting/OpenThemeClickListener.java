/*
 * Starts the Theme activity, where the keyboard theme is chosen, when the settings preference is
 * clicked; returning false leaves the click unconsumed.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.Intent;
import android.preference.Preference;

import com.fenvivel.emojikeyboard.setting.theme.Theme;

final class OpenThemeClickListener implements Preference.OnPreferenceClickListener {
	final Setting setting;
	
	OpenThemeClickListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		setting.startActivity(new Intent(setting.getApplicationContext(), Theme.class));
		return false;
	}
}
