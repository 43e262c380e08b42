/*
 * Opens the system share chooser with a plain-text message about the app when the preference is
 * clicked.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.Intent;
import android.preference.Preference;

import com.fenvivel.emojikeyboard.StringRes;

final class SharePreferenceClickListener implements Preference.OnPreferenceClickListener {
	final Setting setting;
	
	SharePreferenceClickListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The shareText resource is formatted with the package name, so the message can carry the
		// app's own identifier.
		String shareTextFormat = setting.getString(StringRes.shareText, setting.getPackageName());

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, setting.getString(StringRes.appName));
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextFormat);

		// The chooser is titled with the title of the settings screen, and the subject extra holds
		// the app name.
		setting.startActivity(Intent.createChooser(shareIntent, setting.getTitle()));
		return false;
	}
}
