/*
 * Finishes the IapActivity passed at construction when the attached view is clicked, closing that
 * screen.
 */
package com.fenvivel.emojikeyboard.setting;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final IapActivity activity;
	
	CloseClickListener(IapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
