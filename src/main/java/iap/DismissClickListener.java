/*
 * Close-button handler that hides the purchase intro by making its root view invisible.
 */
package iap;

import android.view.View;

final  class DismissClickListener implements View.OnClickListener{
		
	final PurchaseIntroView owner;

	DismissClickListener(PurchaseIntroView introView){		
	owner = introView;
	}

	@Override
	public final void onClick(View v) {
		owner.rootView.setVisibility(View.INVISIBLE);
	}

}
