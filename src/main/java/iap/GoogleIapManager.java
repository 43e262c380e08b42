/*
 * Wraps an IabHelper for one activity. The constructor creates and initializes the helper and
 * starts its setup; IapSetupListener sets setupDone on success and then queries the inventory.
 * Until then, launchPurchase only shows a toast. Purchase results go to IapPurchaseListener.
 * dispose releases the helper, after which getHelper returns null.
 */
package iap;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fenvivel.emojikeyboard.TrialState;

import billing.IabHelper;
import billing.OnConsumeFinishedListener;
import billing.OnPurchaseFinishedListener;

public final class GoogleIapManager {
		
	 Activity activity;
	
	 IabHelper iabHelper;
	
     boolean purchasePending = false;
	
     boolean inventoryLoaded = false;
	
     boolean setupDone = false;
	
     OnPurchaseFinishedListener purchaseListener = new IapPurchaseListener(this);
	
	OnConsumeFinishedListener consumeListener = new IapPlaceholderListener(this);

		
	public GoogleIapManager (Activity activity){
		this.activity = activity;				
		Log.d("GoogleIapImpl", "Creating IAB helper.");
		iabHelper = new IabHelper(this.activity,TrialState.publicKey);
		iabHelper.initialize();
		Log.d("GoogleIapImpl", "Starting setup.");
		iabHelper.startSetup(new IapSetupListener(this));
	}
	
	static void logError(String msg) {
        Log.e("GoogleIapImpl", "**** GoogleIapImpl Error: " + msg);
    }
		
	public final IabHelper getHelper() {
		return iabHelper;
	}

	public final void launchPurchase(String sku,String sessionid){
		// setupDone is set only by a successful setup callback, so after a failed setup every call
		// shows the toast.
		if(!setupDone) {
			Toast.makeText(activity,"InAppBilling not stepup, plz wait...",Toast.LENGTH_SHORT).show();
			return;
		}
		iabHelper.launchPurchaseFlow(activity, sku, purchaseListener,sessionid);
	}
	
	public final void dispose() {
		if (iabHelper != null) {
			iabHelper.dispose();
		}
		// Cleared even when it was already null, so dispose can be called twice.
		iabHelper = null;
	}
}
