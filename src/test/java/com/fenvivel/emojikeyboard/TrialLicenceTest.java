/*
 * Checks how the emoji panel gates input on the trial and on purchase, and how licence modes 1 and
 * 2 set the paid state. open() builds a fresh ImeHarness and taps key -2 to reach the emoji panel.
 * Tests then tap emoji by code point and read the editor text and the visibility of the purchase
 * prompt. Trial expiry is simulated by back-dating KEY_TRIAL_USE_TIME, billing by
 * IabHelper.setPaid and the stored toggle by ResourceHelper; @Before and @After reset the licence
 * and billing state.
 */
package com.fenvivel.emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;

import app.resource.ResourceHelper;
import billing.IabHelper;
import com.fenvivel.emojikeyboard.setting.IapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** The trial and purchase gate on emoji, and the licence modes. */
@RunWith(RobolectricTestRunner.class)
public class TrialLicenceTest {
    private static final String PAID = "com.fenvivel.emojikeyboard.lite.paid";
    /**
     * Code point of an emoji on the first sub-page, which tapKey uses to find the key.
     */
    private static final int GRIN = 0x1F600;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Records activities started from the application context, which is where the keyboard starts
     * them.
     */
    private final ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
    private ImeHarness h;

    @Before
    public void resetLicence() {
        ImeHarness.resetLicence();
    }

    @After
    public void unpay() {
        IabHelper.setPaid(PAID, false);
    }

    /** Past the trial an emoji tap shows the prompt; its button opens the purchase, close hides it. */
    @Test
    public void expiredTrialPromptsForPurchase() {
        expireTrial();
        open();
        tapEmoji(GRIN);
        // An empty editor shows the tap was swallowed rather than inserted.
        assertEquals("", h.text());
        assertEquals(View.VISIBLE, prompt());
        h.view(IdRes.purchaseButton).performClick();
        assertEquals(IapActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        h.view(IdRes.purchaseClose).performClick();
        // Close sets the prompt INVISIBLE, not GONE, and prompt() is compared with that exact
        // value.
        assertEquals(View.INVISIBLE, prompt());
        tapEmoji(GRIN);
        assertEquals(View.VISIBLE, prompt());
        // Saving the toggle hides the prompt with no further tap, so the panel reacts to the
        // stored value changing.
        ResourceHelper.saveToggleState(app, PAID, true);
        assertEquals(View.INVISIBLE, prompt());
    }

    /** Within the trial the first sub-page inserts, later sub-pages prompt and a swipe hides the prompt. */
    @Test
    public void trialAllowsOnlyFirstSubPage() {
        open();
        tapEmoji(GRIN);
        assertEquals(new String(Character.toChars(GRIN)), h.text());
        // A leftward swipe from x 300 to x 20 moves the pager to the next sub-page.
        swipe(300, 20);
        tapEmoji(0x1F615);
        // The text still holds only the first emoji, so the second tap was refused.
        assertEquals(new String(Character.toChars(GRIN)), h.text());
        assertEquals(View.VISIBLE, prompt());
        swipe(20, 300);
        assertEquals(View.INVISIBLE, prompt());
    }

    /** Licence mode 2 restores the paid state from the billing inventory, so emoji insert past the trial. */
    @Test
    public void billingInventoryRestoresPaidState() {
        IabHelper.setPaid(PAID, true);
        expireTrial();
        open();
        assertTrue(ResourceHelper.isEnabled(app, PAID));
        swipe(300, 20);
        // This emoji is on the second sub-page, which the trial alone would refuse.
        tapEmoji(0x1F615);
        assertEquals(new String(Character.toChars(0x1F615)), h.text());
    }

    /** A refused licence check in mode 1 offers the purchase, which opens the store only when it can. */
    @Test
    public void refusedLicenceOffersStore() {
        // Set before the harness is built, so the licence check runs with mode 1 when the keyboard
        // starts.
        TrialState.licenseMode = 1;
        h = new ImeHarness();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // No store is installed yet, so the purchase button starts nothing.
        buy(dialog);
        assertNull(started.getNextStartedActivity());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        EditorInfo info = new EditorInfo();
        ((InputMethod) h.ime.onCreateInputMethodInterface()).restartInput(h.editor.onCreateInputConnection(info), info);
        buy((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        Intent intent = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fenvivel.emojikeyboard", intent.getDataString());
        // Disconnecting every network shows the store is also opened only while a network is
        // connected.
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        ((InputMethod) h.ime.onCreateInputMethodInterface()).restartInput(h.editor.onCreateInputConnection(info), info);
        buy((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertNull(started.getNextStartedActivity());
    }

    /** An inventory without the purchase clears a stored paid state, so the gate holds. */
    @Test
    public void billingInventoryClearsStalePaidState() {
        ResourceHelper.saveToggleState(app, PAID, true);
        expireTrial();
        open();
        assertFalse(ResourceHelper.isEnabled(app, PAID));
        tapEmoji(GRIN);
        assertEquals(View.VISIBLE, prompt());
    }

    private static void buy(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button click run before the test looks for a started
        // activity.
        ShadowLooper.idleMainLooper();
    }

    private void expireTrial() {
        // Eight days before now: 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("KEY_TRIAL_USE_TIME", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000).commit();
    }

    private void open() {
        h = new ImeHarness();
        ImeHarness.tapKey(h.letters(), -2);
    }

    private int prompt() {
        // Reads the visibility of the message's parent, the container that holds the message, the
        // buy button and close.
        return ((View) h.view(IdRes.purchaseMessage).getParent()).getVisibility();
    }

    private void tapEmoji(int code) {
        ImeHarness.tapKey(h.emojiPage(), code);
    }

    /**
     * Dispatches a down event, ten moves at 10 ms steps with x interpolated linearly, and an up
     * event at 110 ms. It then idles the main looper by one second so the pager settles. For 300
     * to 20, move five is at 300 + (-280 × 5) / 10 = 160.
     */
    private void swipe(int fromX, int toX) {
        View pager = h.view(IdRes.emojiPager);
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10f, 50, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, 50, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}
