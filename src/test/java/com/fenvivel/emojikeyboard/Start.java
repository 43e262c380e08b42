/*
 * Smoke test that starts the app the way a launcher would and then brings up the keyboard. It
 * resolves the launch intent from the package manager, builds the activity that intent names and
 * expects it to be Setting, then types through ImeHarness and checks the editor text, printing
 * what started.
 */
package com.fenvivel.emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvivel.emojikeyboard.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric: the launcher activity that the manifest names, and the input
 * method service bound to an editor. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when the manifest names no launcher activity, so the next line needs one to
        // be declared.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(Setting.class, activity.getClass());
        System.out.println("Started " + launcher.getSimpleName() + ": " + activity.getTitle());

        ImeHarness keyboard = new ImeHarness();
        assertTrue(keyboard.ime.isInputViewShown());
        ImeHarness.tapKey(keyboard.letters(), 'h');
        ImeHarness.tapKey(keyboard.letters(), 'i');
        ImeHarness.tapKey(keyboard.letters(), ' ');
        // Two letters and a space typed in order must reach the bound editor unchanged.
        assertEquals("hi ", keyboard.text());
        System.out.println("Started SoftKeyboard bound to an editor; typed \"" + keyboard.text() + "\"");
    }
}
