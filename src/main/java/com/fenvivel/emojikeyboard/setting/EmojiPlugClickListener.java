/*
 * Opens the store listing for the plugin package from the plugin page of the guide.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.Intent;
import android.view.View;

import app.misc.StoreUtils;

final class EmojiPlugClickListener implements View.OnClickListener {
	final GuidePagerAdapter pagerAdapter;
	
	EmojiPlugClickListener(GuidePagerAdapter adapter) {
		pagerAdapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = StoreUtils.createPlayStoreIntent(pagerAdapter.guide.getApplicationContext(), "com.EmojiPlug.View");
		// createPlayStoreIntent can return null, and then the tap does nothing instead of starting
		// an activity.
		if (intent != null) {
			pagerAdapter.guide.startActivity(intent);
		}
	}
}
