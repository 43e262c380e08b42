/*
 * Shows the in-app purchase dialog: it creates a GoogleIapManager, applies a title-less dialog
 * theme, wires the close, buy and success views, and fills the message with the HTML from
 * EmojiLogic.buildRandomImages, its images resolved by an image getter. The manager lives from
 * onCreate to onDestroy, where it is disposed and cleared. onActivityResult offers billing results
 * to the manager's helper first. onPurchaseSucceeded swaps the loading view for the success view
 * and logs the purchase.
 */
package com.fenvivel.emojikeyboard.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.fenvivel.emojikeyboard.IdRes;
import com.fenvivel.emojikeyboard.LayoutRes;
import com.fenvivel.emojikeyboard.emoji.EmojiLogic;
import iap.GoogleIapManager;
import analytics.Analytics;

public class IapActivity extends Activity {
    /**
     * Held from onCreate until onDestroy and null afterwards, which onActivityResult and onDestroy
     * both check.
     */
    public GoogleIapManager iapManager = null;

    View buyButton;
    View loadingView;
    View successView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iapManager = new GoogleIapManager(this);

        // requestWindowFeature has to come before setContentView, and the theme is set before the
        // layout is inflated so the views pick it up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The Holo dialog theme needs API 11 (HONEYCOMB); older devices fall back to the plain
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setTheme(android.R.style.Theme_Holo_Dialog);
        } else {
            setTheme(android.R.style.Theme_Dialog);
        }

        setContentView(LayoutRes.IAP);

        findViewById(IdRes.CLOSE).setOnClickListener(new CloseClickListener(this));
        buyButton = findViewById(IdRes.BUY);
        buyButton.setOnClickListener(new BuyClickListener(this));
        successView = findViewById(IdRes.SUCCESS);
        successView.setOnClickListener(new CancelClickListener(this));
        loadingView = findViewById(IdRes.LOADING);

        String img = EmojiLogic.buildRandomImages();
        TextView messageView = (TextView) findViewById(IdRes.MESSAGE);
        // The image getter turns each image tag in the generated HTML into a drawable; with a null
        // tag handler, unknown tags are ignored.
        Spanned spanned = Html.fromHtml(img, EmojiLogic.createImageGetter(getApplicationContext()), null);
        messageView.setText(spanned);
    }

    public final void onPurchaseSucceeded() {
        loadingView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
        // Fades from 10% to full opacity over 300 ms and repeats 3 times, so it plays 4 times,
        // about 1200 ms in all.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(300);
        animation.setRepeatCount(3);
        successView.startAnimation(animation);
        Analytics.logEvent(this, "dialog_purchase_succeed", "succeed");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns true when the result belongs to its purchase flow; only results it
        // does not handle reach the default handler.
        if (iapManager != null && !iapManager.getHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("IapActivity", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onDestroy() {
        if (iapManager != null) {
            iapManager.dispose();
            iapManager = null;
        }

        super.onDestroy();
    }
}
