/*
 * Handles the result of the inventory query. On success it sets the global licensed flag from
 * ownership of the paid SKU. When no other async billing operation is running, it also saves that
 * flag through ResourceHelper. A failed query only logs and leaves licensed unchanged.
 */
package iap;

import android.util.Log;

import com.fenvivel.emojikeyboard.TrialState;

import billing.IabHelper;
import billing.IabResult;
import billing.Inventory;
import billing.OnInventoryListener;

import java.util.List;

import app.resource.ResourceHelper;

public final class IapInventoryListener implements OnInventoryListener {	
	IabHelper helper;
	
	public IapInventoryListener (IabHelper _helper) {	
		helper = _helper;
	}
	
	@Override
	public final void onQueryInventoryFinished(IabResult result,
			Inventory inventory) {
		Log.d("GoogleIapImpl", "Query inventory finished.");		 
		if (result.isFailure()) {
			Log.d("GoogleIapImpl", "Failed to query inventory: " + result);
			return;
		}
		else {
			List<String> skuList = inventory.getAllOwnedSkus();
			Log.d("GoogleIapImpl", "Query inventory was successful."+skuList.size());
			for (String sku : skuList) {
			}
			
			// Overwrites any earlier value, so a query reporting the SKU as unowned sets licensed
			// back to false.
			TrialState.licensed = inventory.hasPurchase("com.fenvivel.emojikeyboard.lite.paid");
			
			// The saved toggle is synced only when the helper has no other async operation in
			// progress.
			if(!helper.isAsyncInProgress()) {
				// Saves only when the stored toggle differs, so an unchanged state causes no
				// write.
				if(TrialState.licensed != ResourceHelper.isEnabled(helper.getContext(), "com.fenvivel.emojikeyboard.lite.paid")) {
					ResourceHelper.saveToggleState(helper.getContext(), "com.fenvivel.emojikeyboard.lite.paid", TrialState.licensed);
				}

				Log.d("GoogleIapImpl", "LITE_PAID="+TrialState.licensed);
				Log.d("GoogleIapImpl", "Initial inventory query finished; enabling main UI."); 
			}
		}
 
	}
}
