/*
 * Exercises the settings activity: the first-run guide, the dialog that walks through enabling and
 * then selecting the keyboard, the preference summaries, the entries that open other screens, the
 * store rating entry and the build check. Tests steer it through the KEY_SHOWN_GUIDE preference,
 * the secure DEFAULT_INPUT_METHOD setting and the shadow input method, connectivity and package
 * managers. They then read back which intent the activity started and with which request code.
 * receiveResult feeds a result back as if the started screen had returned.
 */
package com.fenvivel.emojikeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.fenvivel.emojikeyboard.setting.About;
import com.fenvivel.emojikeyboard.setting.Guide;
import com.fenvivel.emojikeyboard.setting.Setting;
import com.fenvivel.emojikeyboard.setting.TransparentActivity;
import com.fenvivel.emojikeyboard.setting.theme.Theme;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        ImeHarness.resetLicence();
    }

    /**
     * Sets mobile and Wi-Fi to the same state, so a check of either type sees the same answer.
     * With store true it also installs the store package. Nothing here uninstalls it, so once
     * installed it stays for the rest of the test.
     */
    public static void online(Context ctx, boolean network, boolean store) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Arguments are detailed state, type, subtype 0, available true, and connected equal
            // to network.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(network ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, network));
        }
        if (store) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = "com.android.vending";
            // applicationInfo carries the same package name, so lookups through either field find
            // the store.
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = pi.packageName;
            shadowOf(ctx.getPackageManager()).installPackage(pi);
        }
    }

    private ActivityController<Setting> open(boolean guideShown) {
        // commit writes synchronously, so the flag is stored before the activity is created and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("KEY_SHOWN_GUIDE", guideShown).commit();
        return Robolectric.buildActivity(Setting.class).setup();
    }

    private void selectOurIme() {
        // The value uses the package/.Class short form; storing this component makes the activity
        // treat this keyboard as the default.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.fenvivel.emojikeyboard/.SoftKeyboard");
    }

    private static Intent click(Setting s, String key) {
        Preference p = s.findPreference(key);
        // Calls the listener directly rather than going through the preference screen's click
        // path.
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        // Returns null when the click started nothing, which the rate test relies on.
        return shadowOf(s).getNextStartedActivity();
    }

    private static boolean change(Preference p, Object value) {
        // True means the listener accepted the new value, so the preference keeps it.
        return p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
    }

    /** First run opens the guide once; its return asks to enable the keyboard unless it is default. */
    @Test
    public void firstRunShowsGuideThenEnableDialog() {
        Setting s = open(false).get();
        // The guide is started for a result with request code 3, and the enable dialog waits until
        // it returns.
        IntentForResult guide = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Guide.class.getName(), guide.intent.getComponent().getClassName());
        assertEquals(3, guide.requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(s).receiveResult(guide.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(s.findPreference("KEY_ENABLE_IME").isEnabled());

        // Built without open(), so KEY_SHOWN_GUIDE is whatever the first run left behind; no guide
        // request shows the first run recorded it, so the guide appears only once.
        assertNull(shadowOf(Robolectric.buildActivity(Setting.class).setup().get()).getNextStartedActivityForResult());
        // Counting shown dialogs before and after proves that no new enable dialog appears once
        // this keyboard is the default.
        int shown = ShadowDialog.getShownDialogs().size();
        selectOurIme();
        Setting again = open(true).get();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertFalse(again.findPreference("KEY_ENABLE_IME").isEnabled());
    }

    /** The enable dialog opens IME settings and the picker, and closes once this keyboard is default. */
    @Test
    public void enableDialogStepsCloseOnceSelected() {
        // With the guide already seen, the enable dialog appears as soon as the screen starts.
        Setting s = open(true).get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.findViewById(IdRes.ENABLE).isEnabled());
        d.findViewById(IdRes.ENABLE).performClick();
        // Enable opens the system input method settings for a result with request code 1.
        IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", r.intent.getAction());
        assertEquals(1, r.requestCode);
        // Listing this keyboard as enabled before the result comes back is what makes the dialog
        // disable its Enable step.
        shadowOf((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(ctx.getPackageName(), SoftKeyboard.class.getName(), "Emoji", null)));
        shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertFalse(d.findViewById(IdRes.ENABLE).isEnabled());

        // Select hides the dialog and opens TransparentActivity with request code 2. The dialog
        // comes back if the user returns without choosing this keyboard.
        d.findViewById(IdRes.SELECT).performClick();
        assertFalse(d.isShowing());
        r = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(TransparentActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(2, r.requestCode);
        shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertTrue(d.isShowing());

        d.findViewById(IdRes.SELECT).performClick();
        r = shadowOf(s).getNextStartedActivityForResult();
        // Making this keyboard the default before the result arrives makes the return dismiss the
        // dialog instead of showing it again.
        selectOurIme();
        shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertFalse(d.isShowing());
        // hasBeenDismissed tells a real dismiss apart from the dialog only being hidden.
        assertTrue(shadowOf(d).hasBeenDismissed());
    }

    /** The entry reopens the dialog; a cancelled one is let go; resume follows the default IME. */
    @Test
    public void cancelledDialogIsReleased() {
        // The controller is kept so the test can run a pause and resume cycle later.
        ActivityController<Setting> c = open(true);
        Setting s = c.get();
        Preference ime = s.findPreference("KEY_ENABLE_IME");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the entry builds a new dialog instead of reusing the one shown on start.
        ime.getOnPreferenceClickListener().onPreferenceClick(ime);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, d);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work that the cancel click posted to the main looper before visibility is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        selectOurIme();
        // A focus change and a pause/resume cycle both re-read the default input method; once it
        // is this keyboard, the entry is disabled.
        s.onWindowFocusChanged(true);
        c.pause().resume();
        assertFalse(ime.isEnabled());
    }

    /** Emoji style and effect checkboxes show their stored values and follow changes. */
    @Test
    public void summariesFollowValues() {
        // Stored values are committed before the screen opens, so the summaries are built from
        // them and not from defaults.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("KEY_EMOJI_CODE", "iphone")
                .putBoolean("KEY_EFFECT_VIBRA_ON", false).commit();
        Setting s = open(true).get();
        ListPreference code = (ListPreference) s.findPreference("KEY_EMOJI_CODE");
        CheckBoxPreference sound = (CheckBoxPreference) s.findPreference("KEY_EFFECT_SOUND_ON");
        CheckBoxPreference vibra = (CheckBoxPreference) s.findPreference("KEY_EFFECT_VIBRA_ON");
        assertEquals("iphone", code.getValue());
        assertEquals("iPhone", code.getSummary());
        assertEquals("ON", sound.getSummary());
        assertEquals("OFF", vibra.getSummary());
        // The summary follows the new value straight away: the entry "sb" maps to the label
        // SoftBank.
        assertTrue(change(code, "sb"));
        assertEquals("SoftBank", code.getSummary());
        assertTrue(change(sound, false));
        assertEquals("OFF", sound.getSummary());
        assertTrue(change(vibra, true));
        assertEquals("ON", vibra.getSummary());
    }

    /** Theme, guide, about, share and feedback entries open their screens. */
    @Test
    public void entriesOpenTheirScreens() {
        Setting s = open(true).get();
        assertEquals(Theme.class.getName(), click(s, "KEY_THEME").getComponent().getClassName());
        assertEquals(Guide.class.getName(), click(s, "KEY_INSTRUCTION_GUIDE").getComponent().getClassName());
        assertEquals(About.class.getName(), click(s, "KEY_INSTRUCTION_ABOUT").getComponent().getClassName());
        Intent share = click(s, "KEY_INSTRUCTION_SHARE");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text ends with
        // this app's store details path.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.fenvivel.emojikeyboard"));
        Intent feedback = click(s, "KEY_INSTRUCTION_FEEDBACK");
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
    }

    /** Rate opens this app's store page only with a connected network and the store installed. */
    @Test
    public void rateNeedsNetworkAndStore() {
        Setting s = open(true).get();
        // First case: connected but no store, so nothing starts.
        online(ctx, true, false);
        assertNull(click(s, "KEY_INSTRUCTION_RATE"));
        // Second case: the store is installed but the network is down.
        online(ctx, false, true);
        assertNull(click(s, "KEY_INSTRUCTION_RATE"));
        // The store stays installed from the previous call, so reconnecting the network is enough
        // to meet both conditions.
        online(ctx, true, false);
        Intent rate = click(s, "KEY_INSTRUCTION_RATE");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fenvivel.emojikeyboard", rate.getDataString());
    }

    /** The build check refuses a billing permission in mode 1 and an app key other than appId. */
    @Test
    public void buildCheckFitsLicenceMode() {
        // The default build configuration passes without throwing.
        Setting.verifyBuildConfig(ctx);
        TrialState.licenseMode = 1;
        assertThrows(IllegalAccessError.class, () -> Setting.verifyBuildConfig(ctx));
        // Mode 3 accepts the same configuration that mode 1 refused.
        TrialState.licenseMode = 3;
        Setting.verifyBuildConfig(ctx);
        String appId = TrialState.appId;
        TrialState.appId = "OTHER";
        // appId is static, so it is restored in finally even if the assertion fails; otherwise
        // later tests would run with the wrong id.
        try {
            assertThrows(IllegalAccessError.class, () -> Setting.verifyBuildConfig(ctx));
        } finally {
            TrialState.appId = appId;
        }
    }
}
