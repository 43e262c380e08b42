/*
 * Purchase-button handler that logs an analytics event and opens IapActivity.
 */
package iap;

import android.content.Intent;
import android.view.View;

import com.fenvivel.emojikeyboard.setting.IapActivity;

import analytics.Analytics;

final class OpenStoreClickListener implements View.OnClickListener {
	
   final PurchaseIntroView owner;
	
	OpenStoreClickListener(PurchaseIntroView introView){
		
		owner = introView;
	}

	@Override
	public final void onClick(View v) {
		Analytics.logEvent(owner.activity, "dialog_purchase_show", "keyboard");
		// FLAG_ACTIVITY_NEW_TASK is needed because the starting context is an input method
		// service, not an activity.
		Intent i = new Intent(owner.activity,IapActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		/** 启动购买界面 */
		owner.activity.startActivity(i);
	}

}
