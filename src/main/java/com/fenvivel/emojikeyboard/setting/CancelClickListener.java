/*
 * Closes the purchase screen by finishing the IapActivity it was built with when its view is
 * tapped.
 */
package com.fenvivel.emojikeyboard.setting;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final IapActivity activity;
	
	CancelClickListener(IapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
