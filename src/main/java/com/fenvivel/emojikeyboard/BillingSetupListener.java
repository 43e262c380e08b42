package com.fenvivel.emojikeyboard;

import android.util.Log;

import billing.IabResult;
import billing.OnIabSetupFinishedListener;
import iap.IapInventoryListener;

/**
 * 启动IAB。
 */
final class BillingSetupListener implements OnIabSetupFinishedListener {
    /** 软键盘类. */
    private final SoftKeyboard keyboard;

    /**
     * 构造函数。
     * @param pKeyboard 软键盘类。.
     */
    BillingSetupListener(final SoftKeyboard pKeyboard) {
        this.keyboard = pKeyboard;
    }

    /**
     * Called to notify that setup is complete.
     * @param result The result of the setup process.
     */
    @Override
    public final void onIabSetupFinished(final IabResult result) {
        Log.d("SoftKeyboard", "Setup finished.");
        // On failure billingReady stays unchanged and no inventory query starts.
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.d("SoftKeyboard", "Problem setting up in-app billing: " + result);
        } else {
            // Set before querying, so it stays true even if starting the query throws below.
            keyboard.billingReady = true;
            // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
            Log.d("SoftKeyboard", "Setup successful. Querying inventory.");
            try {
                keyboard.iabHelper.queryInventoryAsync(new IapInventoryListener(keyboard.iabHelper));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
