package com.fenvivel.emojikeyboard.setting;

import android.view.View;

import analytics.Analytics;

final class BuyClickListener implements View.OnClickListener {
	final IapActivity activity;
	
	BuyClickListener(IapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View paramView) {
		try {
			// An IllegalStateException from the purchase call is only logged. In that case the
			// analytics event is skipped.
			activity.iabHelper.launchPurchase("com.fenvivel.emojikeyboard.lite.paid", "");
			
			// Track event
			Analytics.trackEvent(paramView.getContext(), "dialog_purchase_clickbuy", "click");
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
