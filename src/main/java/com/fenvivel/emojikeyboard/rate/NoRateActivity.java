/*
 * Closes at once when the user declines to rate: it clears the rate notification through
 * RateActivity, finishes, and logs a "no_rate" event.
 */
package com.fenvivel.emojikeyboard.rate;

import android.app.Activity;
import android.os.Bundle;

import analytics.Analytics;

public class NoRateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RateActivity.cancelNotification(this);

        finish();

        Analytics.logEvent(this, "show_rate", "no_rate");
    }
}
