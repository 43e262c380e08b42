/*
 * Starts the Guide activity from the settings screen when the preference is clicked, and leaves
 * the click unconsumed by returning false.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.Intent;
import android.preference.Preference;

final class OpenGuideClickListener implements Preference.OnPreferenceClickListener {
	final Setting setting;
	
	OpenGuideClickListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		setting.startActivity(new Intent(setting.getApplicationContext(), Guide.class));
		return false;
	}
}
