/*
 * Drives the purchase screen and the two rate activities and checks what they do to the licence
 * state, the stored paid toggle and the notification manager. Each test starts from
 * ImeHarness.resetLicence and ends by clearing the billing paid flag for the product id, so a
 * purchase in one test cannot carry into the next. The rate helper posts two notifications, starts
 * a rate activity, checks that only notification 1 was cancelled and that the activity finished,
 * and then returns the activity so the test can read what it started.
 */
package com.fenvivel.emojikeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.fenvivel.emojikeyboard.rate.NoRateActivity;
import com.fenvivel.emojikeyboard.rate.RateActivity;
import com.fenvivel.emojikeyboard.setting.Guide;
import com.fenvivel.emojikeyboard.setting.IapActivity;
import com.fenvivel.emojikeyboard.setting.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resource.ResourceHelper;
import billing.IabHelper;

/** The purchase screen and the rate actions. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRateTest {
    private static final String SKU = "com.fenvivel.emojikeyboard.lite.paid";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager keeps every posted notification, so rate can tell which id was
     * cancelled.
     */
    private final NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void reset() {
        ImeHarness.resetLicence();
    }

    @After
    public void unpay() {
        // Leaving the flag set would let a later test in the same run see a completed purchase.
        IabHelper.setPaid(SKU, false);
    }

    private static IapActivity openIap() {
        // setup() runs create, start, resume and visible, so the views exist and their click
        // handlers are wired before the test touches them.
        return Robolectric.buildActivity(IapActivity.class).setup().get();
    }

    /**
     * Notification 2 is the control: it must survive, which shows the activity cancels id 1 alone
     * rather than clearing everything.
     */
    private Activity rate(Class<? extends Activity> type, Intent jump) {
        notifications.notify(1, new Notification.Builder(ctx).setSmallIcon(R.drawable.ic_launcher).build());
        notifications.notify(2, new Notification.Builder(ctx).setSmallIcon(R.drawable.ic_launcher).build());
        Intent start = new Intent(ctx, type);
        // A null jump leaves the extra absent, which is how NoRateActivity is started.
        if (jump != null) {
            start.putExtra("JUMP_INTENT", jump);
        }
        Activity a = Robolectric.buildActivity(type, start).setup().get();
        assertNull(shadowOf(notifications).getNotification(1));
        assertNotNull(shadowOf(notifications).getNotification(2));
        assertTrue(a.isFinishing());
        return a;
    }

    /** A paid purchase shows the thanks view and saves the paid state; the thanks view closes. */
    @Test
    public void buyingUnlocks() {
        IapActivity iap = openIap();
        TextView message = (TextView) iap.findViewById(IdRes.MESSAGE);
        // Counting ImageSpan over the whole text, from 0 to its length, checks that exactly four
        // inline images are in the message.
        assertEquals(4, ((Spanned) message.getText()).getSpans(0, message.length(), ImageSpan.class).length);
        // The paid flag must be set before Buy is clicked, because the click is what reads the
        // purchase result.
        IabHelper.setPaid(SKU, true);
        iap.findViewById(IdRes.BUY).performClick();
        assertEquals(View.VISIBLE, iap.findViewById(IdRes.SUCCESS).getVisibility());
        assertEquals(View.GONE, iap.findViewById(IdRes.LOADING).getVisibility());
        assertTrue(TrialState.licensed);
        assertTrue(ResourceHelper.isEnabled(ctx, SKU));
        // The success view stays up after the purchase, and only a click on it finishes the
        // screen.
        assertFalse(iap.isFinishing());
        iap.findViewById(IdRes.SUCCESS).performClick();
        assertTrue(iap.isFinishing());
    }

    /** An unpaid purchase changes nothing, and Close finishes the screen. */
    @Test
    public void unpaidBuyChangesNothing() {
        IapActivity iap = openIap();
        iap.findViewById(IdRes.BUY).performClick();
        assertEquals(View.GONE, iap.findViewById(IdRes.SUCCESS).getVisibility());
        // With no paid result the loading view stays visible and the success view stays hidden.
        assertEquals(View.VISIBLE, iap.findViewById(IdRes.LOADING).getVisibility());
        assertFalse(TrialState.licensed);
        assertFalse(ResourceHelper.isEnabled(ctx, SKU));
        iap.findViewById(IdRes.CLOSE).performClick();
        assertTrue(iap.isFinishing());
    }

    /** Rate forwards the jump intent, without URI grants and never to a private activity, and clears notification 1. */
    @Test
    public void rateForwardsJumpIntent() {
        // The jump asks for read and write URI grants as well as NEW_TASK, so the test can see
        // which flags survive forwarding.
        Intent jump = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenvivel.emojikeyboard"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent started = shadowOf(rate(RateActivity.class, jump)).getNextStartedActivity();
        assertEquals("market://details?id=com.fenvivel.emojikeyboard", started.getDataString());
        // Comparing the whole flag word means any grant bit left set on the forwarded intent fails
        // the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        Intent exported = new Intent().setComponent(new ComponentName(ctx, Setting.class));
        // Setting is an accepted jump target, so its component is forwarded unchanged.
        assertEquals(exported.getComponent(), shadowOf(rate(RateActivity.class, exported)).getNextStartedActivity().getComponent());
        Intent hidden = new Intent().setComponent(new ComponentName(ctx, Guide.class));
        // With Guide as the target nothing is started, although rate has already checked that the
        // notification was cleared and the activity finished.
        assertNull(shadowOf(rate(RateActivity.class, hidden)).getNextStartedActivity());
    }

    /** No-rate clears notification 1 and closes without opening anything. */
    @Test
    public void noRateOnlyClears() {
        assertNull(shadowOf(rate(NoRateActivity.class, null)).getNextStartedActivity());
    }
}
