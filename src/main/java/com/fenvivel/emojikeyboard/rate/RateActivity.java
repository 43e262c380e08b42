/*
 * Handles the user's choice to rate: it clears the rate notification, closes itself, and forwards
 * the intent carried in the JUMP_INTENT extra after removing its URI-grant flags and checking the
 * resolved target. The static cancelNotification helper is shared with NoRateActivity, so both
 * screens cancel the notification with id 1 and log a "show_rate" analytics event.
 */
package com.fenvivel.emojikeyboard.rate;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import analytics.Analytics;

public class RateActivity extends Activity {
    /**
     * Only the notification posted with id 1 by this app is removed.
     */
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cancelNotification(this);

        // finish() only schedules the close, so the rest of onCreate still runs; no layout is ever
        // set, so nothing is shown.
        finish();

        Intent jumpIntent = (Intent) getIntent().getExtras().get("JUMP_INTENT");
        // Clearing both URI-grant flags means launching the forwarded intent does not pass this
        // app's URI read or write access on to the target.
        jumpIntent.setFlags(jumpIntent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        ResolveInfo target = getPackageManager().resolveActivity(jumpIntent, 0);
        // Launches only when nothing resolves or the resolved activity is exported, so a
        // non-exported activity is never started from here. An intent that no app handles is
        // dropped.
        if (target == null || target.activityInfo == null || target.activityInfo.exported) {
            try {
                startActivity(jumpIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        Analytics.logEvent(this, "show_rate", "rate");
    }
}
