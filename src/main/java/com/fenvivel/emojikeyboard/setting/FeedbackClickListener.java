/*
 * Opens the FeedbackAgent feedback screen when the settings preference is clicked.
 */
package com.fenvivel.emojikeyboard.setting;

import android.preference.Preference;

final class FeedbackClickListener implements Preference.OnPreferenceClickListener {
	final Setting setting;
	
	FeedbackClickListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		com.umeng.fb.FeedbackAgent agent = new com.umeng.fb.FeedbackAgent(setting);
		agent.startFeedbackActivity();
		// Returning false marks the click as not consumed, so the default handling of the
		// preference still runs.
		return false;
	}
}
