/*
 * Installs theme packs into the shadow package manager and checks how the compatibility registry,
 * the theme list and the keyboard react. install() registers a PackageInfo whose source dirs point
 * at a prebuilt apk, so the pack's resources can be loaded, and whose versionCode drives the
 * registry's verdicts. Tests select a pack through the Theme screen or the KEY_THEME_NAME
 * preference, build a keyboard with ImeHarness and read colours from backgrounds, text paint and
 * key drawables.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenvivel.emojikeyboard.IdRes;
import com.fenvivel.emojikeyboard.ImeHarness;
import com.fenvivel.emojikeyboard.setting.Setting;
import com.fenvivel.emojikeyboard.ui.frame.KeyStateSets;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.resource.ResourceHelper;
import compat.PluginCompatRegistry;

/** Installed theme packs (target/themepack.apk and the GO-style target/gopack.apk, built from src/test). */
@RunWith(RobolectricTestRunner.class)
public class ThemePackTest {
    static final String PACK = "com.fenvivel.emojikeyboard.themepack.ios6";
    static final String GO_PACK = "com.jb.gokeyboard.theme.black1";
    final Context app = RuntimeEnvironment.getApplication();

    void installPack(int versionCode) {
        install(PACK, versionCode, new File("target/themepack.apk").getAbsolutePath());
    }

    void install(String packageName, int versionCode, String apk) {
        install(packageName, versionCode, apk, null);
    }

    /** Installs a package for the tests: its resources from apk, or only a label. */
    static void install(String packageName, int versionCode, String apk, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Both source dirs point at the apk; a null apk registers a package with no resources to
        // load.
        info.applicationInfo.sourceDir = apk;
        info.applicationInfo.publicSourceDir = apk;
        // A null label leaves the package without a fixed label.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The registry's rules: not installed, below min, below recommend, at recommend, and a pack without minVersion. */
    @Test
    public void compatibilityFollowsTheRegistry() {
        PluginCompatRegistry registry = PluginCompatRegistry.getInstance(app);
        assertEquals(-2, registry.checkCompatibility(app, PACK).status);
        installPack(1);
        assertEquals(-1, registry.checkCompatibility(app, PACK).status);
        installPack(2);
        assertEquals(0, registry.checkCompatibility(app, PACK).status);
        installPack(3);
        // At the recommended version the registry returns null instead of a result, so there is no
        // status to read.
        assertNull(registry.checkCompatibility(app, PACK));
        // A GO-style package with no apk and version 1 still gets -1, the below-minimum status.
        install("com.jb.gokeyboard.theme.black1", 1, null);
        assertEquals(-1, registry.checkCompatibility(app, "com.jb.gokeyboard.theme.black1").status);
    }

    ThemeItem find(ThemeListAdapter adapter, String packageName) {
        for (ThemeItem item : adapter.displayItems) {
            // Compares against the wanted name first, so an item with a null package name is
            // skipped rather than throwing; returns null when nothing matches.
            if (packageName.equals(item.packageName)) {
                return item;
            }
        }
        return null;
    }

    /** The pack is listed as installed, a tap selects it, and removal moves it back to the store list. */
    @Test
    public void installedPackIsListedSelectedAndRemoved() throws Exception {
        installPack(3);
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        ThemeListAdapter adapter = theme.themeAdapter;
        // Waits for the loader thread and then idles the main looper, so the results it posted
        // reach displayItems before they are read.
        adapter.loaderThread.join();
        ShadowLooper.idleMainLooper();
        ThemeItem pack = find(adapter, PACK);
        assertTrue(pack.installed);
        assertEquals("iOS 6 pack", pack.title);
        // At least seven entries follow the installed pack, so it is listed ahead of the trailing
        // entries.
        assertTrue(adapter.displayItems.indexOf(pack) < adapter.displayItems.size() - 7);

        // Only the position matters here; the view argument can be null.
        theme.themeList.performItemClick(null, adapter.displayItems.indexOf(pack), 0);
        assertEquals(PACK, Setting.getThemeName(app));
        assertTrue(pack.checked);

        // The package: URI names the removed pack, and idling delivers the broadcast to the theme
        // screen's receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PACK)));
        ShadowLooper.idleMainLooper();
        assertFalse(find(adapter, PACK).installed);
        // Removing the selected pack moves the check back to the default theme.
        assertTrue(adapter.defaultTheme.checked);
    }

    /** The keyboard and its emoji panel draw with the selected pack's resources. */
    @Test
    public void keyboardTakesThePackTheme() {
        installPack(3);
        // The preference must be stored before the keyboard is built, because the theme is read
        // when the keyboard is created.
        ResourceHelper.putStringPref(app, "KEY_THEME_NAME", PACK);
        ImeHarness keyboard = new ImeHarness();
        ImeHarness.tapKey(keyboard.letters(), -2);
        BitmapDrawable background = (BitmapDrawable) keyboard.view(IdRes.emojiBackground).getBackground();
        // The pack's background and label text both use the same colour from its resources, so
        // matching pixel (0,0) and the text colour shows the pack was loaded.
        assertEquals(0xFF00FF00, background.getBitmap().getPixel(0, 0));
        assertEquals(0xFF00FF00, ((TextView) keyboard.view(IdRes.recentLabel)).getCurrentTextColor());
        assertEquals(PACK, Setting.getThemeName(app));
    }

    /** A GO-style pack with only a background and function keys themes the letters and the emoji panel, and both still draw and type. */
    @Test
    public void goPackWithBackgroundAndFunctionKeysTypes() {
        // Resets the licence so that the emoji tap at the end inserts instead of being gated.
        ImeHarness.resetLicence();
        install(GO_PACK, 3, new File("target/gopack.apk").getAbsolutePath());
        ResourceHelper.putStringPref(app, "KEY_THEME_NAME", GO_PACK);
        ImeHarness keyboard = new ImeHarness();
        assertEquals(0xFF0000FF, ((BitmapDrawable) keyboard.letters().getBackground()).getBitmap().getPixel(0, 0));
        // The shadow canvas records each drawText call, so the first recorded paint gives the
        // colour the letters were drawn with.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        keyboard.letters().draw(canvas);
        assertEquals(0xFFE8EAED, shadowOf(canvas).getDrawnTextEvent(0).paint.getColor());
        // Reads the private keyBackground through reflection, because the key state drawable is
        // not exposed.
        Drawable keys = ReflectionHelpers.getField(keyboard.letters(), "keyBackground");
        keys.setState(KeyStateSets.FUNCTION_PRESSED);
        // The function-key pressed state takes the pack's colour, while the idle state falls back
        // to a drawable that is not a plain colour.
        assertEquals(0xFF00FFFF, ((ColorDrawable) keys.getCurrent()).getColor());
        keys.setState(KeyStateSets.KEY_IDLE);
        assertFalse(keys.getCurrent() instanceof ColorDrawable);
        ImeHarness.tapKey(keyboard.letters(), 'a');
        ImeHarness.tapKey(keyboard.letters(), ' ');
        ImeHarness.tapKey(keyboard.letters(), -2);
        BitmapDrawable background = (BitmapDrawable) keyboard.view(IdRes.emojiBackground).getBackground();
        assertEquals(0xFF0000FF, background.getBitmap().getPixel(0, 0));
        ImeHarness.tapKey(keyboard.emojiPage(), 0x1F600);
        // The editor holds the typed letter and space, followed by the emoji as its UTF-16
        // surrogate pair.
        assertEquals("a \uD83D\uDE00", keyboard.text());
    }

    /** A pack below the registry's minimum version is refused with a toast and the app's theme is restored. */
    @Test
    public void tooOldPackFallsBackToTheAppTheme() {
        installPack(1);
        ResourceHelper.putStringPref(app, "KEY_THEME_NAME", PACK);
        ImeHarness keyboard = new ImeHarness();
        // The refusal is reported in a toast, and the stored theme name is reset to the app's own
        // package.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("too old"));
        assertEquals(app.getPackageName(), Setting.getThemeName(app));
        ImeHarness.tapKey(keyboard.letters(), -2);
        View emojiBackground = keyboard.view(IdRes.emojiBackground);
        // The emoji panel background must not carry the pack's colour, so the old pack's resources
        // were not used.
        assertFalse(((BitmapDrawable) emojiBackground.getBackground()).getBitmap().getPixel(0, 0) == 0xFF00FF00);
    }
}
