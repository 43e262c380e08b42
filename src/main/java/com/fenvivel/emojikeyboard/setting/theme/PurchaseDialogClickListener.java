/*
 * Handles the purchase button of the theme introduction dialog: it logs that the purchase dialog
 * was shown, then opens IapActivity.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvivel.emojikeyboard.setting.IapActivity;

import analytics.Analytics;

final class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
	final ThemeListAdapter adapter;
	
	PurchaseDialogClickListener(ThemeListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Track event
		Analytics.trackEvent(adapter.theme, "dialog_purchase_show", "theme");
		
		adapter.theme.startActivity(new Intent(adapter.theme, IapActivity.class));
	}
}
