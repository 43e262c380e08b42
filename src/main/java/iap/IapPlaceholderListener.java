/*
 * Consume-finished listener that only keeps a reference to its manager.
 */
package iap;

import billing.OnConsumeFinishedListener;

final class IapPlaceholderListener implements OnConsumeFinishedListener{
	
	final GoogleIapManager owner;
	

	 IapPlaceholderListener(GoogleIapManager manager){	 
		this.owner = manager;
	   }

}
