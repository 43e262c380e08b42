/*
 * Opens a store page built by StoreUtils with a null package name when the preference is clicked;
 * if no intent comes back, nothing is started.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.Intent;
import android.preference.Preference;

import app.misc.StoreUtils;

final class OpenAppClickListener implements Preference.OnPreferenceClickListener {
	final Setting setting;
	
	OpenAppClickListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = StoreUtils.createPlayStoreIntent(setting.getApplicationContext(), null);
		if (intent != null) {
			setting.startActivity(intent);
		}
		return false;
	}
}
