/*
 * Handles purchase-flow results. Failures are logged and nothing else changes. On success the
 * purchase is consumed. If its SKU is the paid one, the global licensed flag is set and saved, and
 * an IapActivity owner is notified.
 */
package iap;

import android.text.TextUtils;
import android.util.Log;

import com.fenvivel.emojikeyboard.TrialState;
import com.fenvivel.emojikeyboard.setting.IapActivity;

import billing.IabResult;
import billing.OnPurchaseFinishedListener;
import billing.Purchase;

import app.resource.ResourceHelper;

final class IapPurchaseListener implements OnPurchaseFinishedListener{
	
	final GoogleIapManager owner;
	
   
	IapPurchaseListener (GoogleIapManager _imple){	 
		this.owner = _imple;
	}
    
    
	@Override
	public final void onIabPurchaseFinished(IabResult result,
			Purchase purchase) {
		Log.d("GoogleIapImpl", "Purchase finished: " + result + ", purchase: " + purchase);
        if (result.isFailure()) {
            GoogleIapManager.logError("Error purchasing: " + result);
            return;
        }
        else {        	
            // Consume is called for every successful purchase, before its SKU is checked.
            purchase.consume();
            
			if (TextUtils.equals("com.fenvivel.emojikeyboard.lite.paid", purchase.getSku())) {
				/** 用户购买成功，标记已付费 */
				TrialState.licensed = true;
				ResourceHelper.saveToggleState(owner.activity,
						"com.fenvivel.emojikeyboard.lite.paid", TrialState.licensed);
				// Owners that are not an IapActivity get no callback, though the flag is still
				// saved.
				if(owner.activity instanceof IapActivity){
					((IapActivity)owner.activity).onPurchaseSucceeded();
				}
				
			}
        }
		
	}        

}
