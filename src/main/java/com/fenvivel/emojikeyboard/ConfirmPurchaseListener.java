/*
 * Dialog button handler that opens the app's Play Store page through StoreUtils from the
 * keyboard's service context and records a purchase analytics event.
 */
package com.fenvivel.emojikeyboard;

import android.content.DialogInterface;
import android.content.Intent;

import analytics.Analytics;
import app.misc.StoreUtils;

final class ConfirmPurchaseListener implements DialogInterface.OnClickListener {
    /** 软键盘类。.  */
    private final SoftKeyboard keyboard;

    ConfirmPurchaseListener(final SoftKeyboard pKeyboard) {
        this.keyboard   = pKeyboard;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 启动Google Play购买应用
        final Intent intent = StoreUtils.createPlayStoreIntent(keyboard.getApplicationContext(), keyboard.getPackageName());
        // When no intent is returned, the click does nothing and no analytics event is sent.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // This flag is required to start an Activity from an Service context
            keyboard.startActivity(intent);

            // buy
            Analytics.onEvent(keyboard, "dialog_purchase_buy", "buy");
        }
    }
}
