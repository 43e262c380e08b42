/*
 * Starts the purchase of the paid upgrade when the buy button is tapped, then logs a click event;
 * an IllegalStateException from the purchase call is printed and the event is not logged.
 */
package com.fenvivel.emojikeyboard.setting;

import android.view.View;

import analytics.Analytics;

final class BuyClickListener implements View.OnClickListener {
	final IapActivity activity;
	
	BuyClickListener(IapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		try {
			activity.iapManager.launchPurchase("com.fenvivel.emojikeyboard.lite.paid", "");
			
			// Track event
			Analytics.trackEvent(view.getContext(), "dialog_purchase_clickbuy", "click");
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
