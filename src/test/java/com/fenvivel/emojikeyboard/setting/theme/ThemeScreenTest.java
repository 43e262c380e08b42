/*
 * Drives the theme settings activity under Robolectric and checks its list order, checkboxes,
 * dialogs and the activities that clicks start. Each test starts from a reset licence. It may then
 * seed the saved theme preference or install packs, and it opens the activity through a helper
 * that waits for the adapter's loader thread and drains the main looper. Rows are found by their
 * displayed title, whose index in the adapter's display items gives the position used both to
 * build a row view and to perform a click. A click hands back the next started activity's intent,
 * so null means the click opened nothing.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.fenvivel.emojikeyboard.IdRes;
import com.fenvivel.emojikeyboard.ImeHarness;
import com.fenvivel.emojikeyboard.SettingScreenTest;
import com.fenvivel.emojikeyboard.TrialState;
import com.fenvivel.emojikeyboard.setting.IapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The theme screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {
    /**
     * Package-name prefix for the theme packs; a suffix such as wp8 gives the full name that is
     * saved in the preference or installed.
     */
    private static final String PACK = "com.fenvivel.emojikeyboard.themepack.";
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, because static licence state such as TrialState.licensed outlives a
     * single test.
     */
    @Before
    public void reset() {
        ImeHarness.resetLicence();
    }

    /**
     * Only reorders the arguments for ThemePackTest.install and passes null for its third argument
     * on every pack installed here.
     */
    private void install(String pkg, String label, int version) {
        ThemePackTest.install(pkg, version, null, label);
    }

    /**
     * The adapter fills its items on loaderThread, so the join waits for that load, and idling the
     * main looper then runs what it posted to the main thread; without both, titles could see a
     * partial list.
     */
    private static Theme open() throws InterruptedException {
        Theme t = Robolectric.buildActivity(Theme.class).setup().get();
        t.themeAdapter.loaderThread.join();
        ShadowLooper.idleMainLooper();
        return t;
    }

    /**
     * String.valueOf turns a null title into the text null instead of throwing.
     */
    private static List<String> titles(Theme t) {
        List<String> titles = new ArrayList<>();
        for (ThemeItem item : t.themeAdapter.displayItems) {
            titles.add(String.valueOf(item.title));
        }
        return titles;
    }

    /**
     * Passes no view to reuse, so each call builds a fresh row. A title that is not listed gives
     * index -1 as the position.
     */
    private static View row(Theme t, String title) {
        return t.themeAdapter.getView(titles(t).indexOf(title), null, t.themeList);
    }

    /**
     * Pack rows to get hide their checkbox, so this reads them as unchecked even if the box itself
     * is checked.
     */
    private static boolean checked(Theme t, String title) {
        CheckBox box = (CheckBox) row(t, title).findViewById(IdRes.themeCheckBox);
        return box.getVisibility() == View.VISIBLE && box.isChecked();
    }

    /**
     * Passes null as the clicked view and the position as the id. getNextStartedActivity removes
     * the intent it returns, so the next call sees only later starts.
     */
    private static Intent click(Theme t, int position) {
        t.themeList.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return shadowOf(t).getNextStartedActivity();
    }

    private static Intent click(Theme t, String title) {
        return click(t, titles(t).indexOf(title));
    }

    private String savedTheme() {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("KEY_THEME_NAME", null);
    }

    /** Own themes, then packs to get with a download icon; Classic is checked when the saved pack is missing. */
    @Test
    public void listsOwnThemesThenPacksToGet() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("KEY_THEME_NAME", PACK + "wp8").commit();
        Theme t = open();
        assertEquals(Arrays.asList("Installed themes", "Classic", "Dark gold", "More themes", "Android 2.3", "iOS 6",
                "WP 8", "iOS 7 black", "Black 3", "Black 2", "Black 1"), titles(t));
        // Position 0 is the Installed themes header, which cannot be selected.
        assertFalse(t.themeAdapter.isEnabled(0));
        assertTrue(checked(t, "Classic"));
        assertFalse(checked(t, "Dark gold"));
        // WP 8 is saved but not installed, so it appears only as a pack to get: status icon shown,
        // checkbox gone.
        View pack = row(t, "WP 8");
        assertEquals(View.VISIBLE, pack.findViewById(IdRes.themeStatusIcon).getVisibility());
        assertEquals(View.GONE, pack.findViewById(IdRes.themeCheckBox).getVisibility());
    }

    /** Added packs join the installed ones, ranked last with a badge; other packages are ignored. */
    @Test
    public void addedPacksJoinInstalledSection() throws Exception {
        Theme t = open();
        for (String pkg : new String[] {"com.jb.gokeyboard.theme.neon", PACK + "wp8", "com.example.other"}) {
            // The label is the last dotted segment, e.g. com.example.other gives other, which must
            // not appear in the list.
            install(pkg, pkg.substring(pkg.lastIndexOf('.') + 1), 1);
            ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
            // Lets the broadcast receiver run and the list refresh before the next package is
            // added.
            ShadowLooper.idleMainLooper();
        }
        // wp8 moves up from More themes into the installed section and is ranked ahead of neon,
        // even though neon was added first.
        assertEquals(Arrays.asList("Installed themes", "Classic", "Dark gold", "wp8", "neon", "More themes",
                "Android 2.3", "iOS 6", "iOS 7 black", "Black 3", "Black 2", "Black 1"), titles(t));
        assertEquals(View.VISIBLE, row(t, "neon").findViewById(IdRes.themeRankBadge).getVisibility());
        assertEquals(View.GONE, row(t, "wp8").findViewById(IdRes.themeRankBadge).getVisibility());
        assertTrue(checked(t, "Classic"));
    }

    /** The free theme is picked at once; the paid one asks to buy until licensed. */
    @Test
    public void paidThemeNeedsLicence() throws Exception {
        Theme t = open();
        // The free theme starts no activity and saves the app's own package name as the theme.
        assertNull(click(t, "Classic"));
        assertEquals(ctx.getPackageName(), savedTheme());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // While unlicensed, the paid theme only shows a dialog, leaving both the saved theme and
        // the check on Classic.
        assertNull(click(t, "Dark gold"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ctx.getPackageName(), savedTheme());
        assertTrue(checked(t, "Classic"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(IapActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        // Once the licence flag is set, the same click saves the theme and moves the check.
        TrialState.licensed = true;
        assertNull(click(t, "Dark gold"));
        assertEquals("com.fenvivel.emojikeyboard:dark_", savedTheme());
        assertTrue(checked(t, "Dark gold"));
        assertFalse(checked(t, "Classic"));
    }

    /** A pack to get opens its store page only with network and store. */
    @Test
    public void packToGetOpensStore() throws Exception {
        Theme t = open();
        // Before network and store are set up, the click starts nothing.
        assertNull(click(t, "Android 2.3"));
        SettingScreenTest.online(ctx, true, true);
        Intent store = click(t, "Android 2.3");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACK + "android23", store.getDataString());
        // Opening the store page does not save any theme.
        assertNull(savedTheme());
    }

    /** The footer offers two store searches; the negative button opens nothing. */
    @Test
    public void footerOffersStoreSearches() throws Exception {
        Theme t = open();
        // Position getCount is one past the adapter's last item, which the list uses for its
        // footer.
        int footer = t.themeAdapter.getCount();
        assertNull(click(t, footer));
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[Emoji themes, All our apps]", Arrays.toString(choice.getItems()));
        choice.clickOnItem(0);
        assertEquals("market://search?q=%22iGood Emoji*Theme%22", shadowOf(t).getNextStartedActivity().getDataString());
        // The result is ignored here because the footer only opens the choice dialog.
        click(t, footer);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("market://search?q=pub:%22Example Team%22", shadowOf(t).getNextStartedActivity().getDataString());
        click(t, footer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button leaves no started activity behind.
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    /** A pack below its compat minimum (no minVersion) opens the store, and a saved choice of it falls back. */
    @Test
    public void tooOldPackNeedsUpdate() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("KEY_THEME_NAME", PACK + "ios6").commit();
        install(PACK + "ios6", "iOS 6 pack", 1);
        SettingScreenTest.online(ctx, true, true);
        Theme t = open();
        // The fallback to the app's own package is written back to the preference while the screen
        // opens, before any click.
        assertEquals(ctx.getPackageName(), savedTheme());
        View pack = row(t, "iOS 6 pack");
        assertEquals(View.VISIBLE, pack.findViewById(IdRes.themeStatusIcon).getVisibility());
        assertEquals(View.GONE, pack.findViewById(IdRes.themeCheckBox).getVisibility());
        // The installed but too-old pack opens its store page instead of being selected.
        assertEquals("https://play.google.com/store/apps/details?id=" + PACK + "ios6", click(t, "iOS 6 pack").getDataString());
        assertTrue(checked(t, "Classic"));
    }
}
