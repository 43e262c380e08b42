package iap;

import android.util.Log;

import billing.OnIabSetupFinishedListener;
import billing.IabResult;

/**
 * Marks the manager ready and starts the inventory query that restores the license state.
 */
final class IapSetupListener implements OnIabSetupFinishedListener{

	  final GoogleIapManager owner;
	  
	  IapSetupListener(GoogleIapManager imple){
		this.owner = imple;
	  }

	@Override
	public final void onIabSetupFinished(IabResult result) {
		   Log.d("GoogleIapImpl", "Setup finished.");
		   if (!result.isSuccess()) {
			   // Oh noes, there was a problem.
			   GoogleIapManager.logError("Problem setting up in-app billing: " + result);	        
      } else {
	        // This is set before the query, so purchases are allowed even if the query throws.
	        owner.setupDone = true;
  
	        // IAB is fully set up. Now, let's get an inventory of stuff we own.	        
		    Log.d("GoogleIapImpl", "Setup successful. Querying inventory."); 
	        // An IllegalStateException here is only printed. TrialState.licensed then keeps its
	        // previous value.
	        try {	         
	            owner.iabHelper.queryInventoryAsync(new IapInventoryListener(owner.iabHelper));
	        } catch (IllegalStateException e) {	        	
	        	e.printStackTrace();
	        }
	     }
		
	}
	
}
