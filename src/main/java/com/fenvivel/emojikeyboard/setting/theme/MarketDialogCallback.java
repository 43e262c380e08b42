/*
 * Handles the choice from the "more themes" dialog by opening a store search.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import android.content.Intent;
import android.net.Uri;

import app.misc.ItemSelectListener;

final class MarketDialogCallback implements ItemSelectListener {
	final ThemeListAdapter adapter;
	
	MarketDialogCallback(ThemeListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onItemSelected(int index) {
		// A negative index means no entry was chosen, so nothing opens.
		if (index < 0) {
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// Index 1 searches by publisher; every other non-negative index runs the theme name
		// search.
		switch (index) {
		case 1:
			intent.setData(Uri.parse("market://search?q=pub:%22Example Team%22"));
			break;
			
		default:
			intent.setData(Uri.parse("market://search?q=%22iGood Emoji*Theme%22"));
		}
		
		adapter.theme.startActivity(intent);
	}
}
