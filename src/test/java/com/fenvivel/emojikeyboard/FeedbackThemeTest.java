/*
 * Checks key feedback and theming on a live keyboard. For sound, a RecordingAudio is installed as
 * the audio service before the keyboard starts, so the effect ids it is asked to play can be
 * compared. Vibration is read from Robolectric's shadow vibrator. For themes, a view is drawn into
 * a bitmap, and one pixel inside a key is compared with KEY or DARK_KEY. restartWithTheme stores a
 * theme name and restarts input on the editor.
 */
package com.fenvivel.emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.TextView;

import com.fenvivel.emojikeyboard.ui.frame.KeyboardView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

/** Key sound and vibration, and the keyboard theme. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackThemeTest {
    private static final String APP = "com.fenvivel.emojikeyboard";
    private static final String IOS6 = "com.fenvivel.emojikeyboard.themepack.ios6";
    private static final int KEY = 0xFF3A4047;
    private static final int DARK_KEY = 0xFF101214;
    private final Context app = RuntimeEnvironment.getApplication();
    private ImeHarness h;

    /**
     * Records each requested sound effect, in order, instead of playing it.
     */
    static class RecordingAudio extends AudioManager {
        final List<Integer> effects = new ArrayList<>();

        RecordingAudio(Context context) {
            super(context);
        }

        @Override
        public void playSoundEffect(int effect, float volume) {
            effects.add(effect);
        }
    }

    /** Each key press vibrates 20 ms and plays its key's sound effect. */
    @Test
    public void keyPressVibratesAndSounds() {
        RecordingAudio audio = startWithAudio();
        tap('a', ' ', 10, -5);
        // These are the AudioManager key-press effects for a standard key, the space bar, return
        // and delete, matching 'a', space, enter (code 10) and delete (-5).
        assertEquals("[5, 6, 8, 7]", audio.effects.toString());
        // The shadow reports the length of the last vibration, so this shows that taps vibrate for
        // 20 ms.
        assertEquals(20, vibrated());
    }

    /** A silent ringer mutes only the sound until it is normal again; the settings turn each off live. */
    @Test
    public void feedbackFollowsRingerAndSettings() {
        RecordingAudio audio = startWithAudio();
        tap('a');
        ringer(audio, AudioManager.RINGER_MODE_SILENT);
        ShadowVibrator.reset();
        tap('a');
        // The silent ringer drops the sound: the list still holds only the first tap's effect, yet
        // the vibrator ran again for 20 ms.
        assertEquals("[5]", audio.effects.toString());
        assertEquals(20, vibrated());
        ringer(audio, AudioManager.RINGER_MODE_NORMAL);
        tap('a');
        assertEquals("[5, 5]", audio.effects.toString());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("KEY_EFFECT_SOUND_ON", false).putBoolean("KEY_EFFECT_VIBRA_ON", false).commit();
        ShadowVibrator.reset();
        tap('a');
        assertEquals("[5, 5]", audio.effects.toString());
        // After the reset, 0 shows that this tap did not vibrate at all.
        assertEquals(0, vibrated());
    }

    /** The chosen theme colours the keys, and the next input view re-themes the letters and the emoji panel. */
    @Test
    public void themeAppliesToKeyboardAndEmojiPanel() {
        h = new ImeHarness();
        assertEquals(KEY, pixel(h.letters(), 'q'));
        ImeHarness.tapKey(h.letters(), -2);
        KeyboardView tabs = (KeyboardView) h.view(IdRes.emojiTabs);
        TextView label = (TextView) h.view(IdRes.recentLabel);
        assertEquals(0xFFE8EAED, label.getCurrentTextColor());
        // Under the default theme, the tab keys are drawn in the same key colour as the letters.
        assertEquals(KEY, pixel(tabs, -2));
        // The same tabs and label objects are checked after the restart, so the new theme must
        // reach the emoji views that already exist.
        restartWithTheme(APP + ":dark_");
        assertEquals(DARK_KEY, pixel(h.letters(), 'q'));
        assertEquals(DARK_KEY, pixel(tabs, -2));
        assertEquals(0xFFFFC107, label.getCurrentTextColor());
    }

    /** A theme package that is not installed falls back to the app's own theme. */
    @Test
    public void missingThemePackageFallsBack() {
        theme(APP + ":dark_");
        h = new ImeHarness();
        // Naming a package that isn't installed gives the app's own key colour, not the dark one
        // stored before.
        restartWithTheme("com.example.notinstalled");
        assertEquals(KEY, pixel(h.letters(), 'q'));
        restartWithTheme(IOS6);
        // After IOS6 is named, the stored setting holds the app's own package again, so the
        // fallback also rewrites the preference.
        assertEquals(APP, prefs().getString("KEY_THEME_NAME", null));
    }

    private RecordingAudio startWithAudio() {
        RecordingAudio audio = new RecordingAudio(app);
        // Installed before the harness is built, so the service is in place when the keyboard
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.AUDIO_SERVICE, audio);
        h = new ImeHarness();
        return audio;
    }

    private long vibrated() {
        return shadowOf((android.os.Vibrator) h.ime.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    private void ringer(AudioManager audio, int mode) {
        audio.setRingerMode(mode);
        // The broadcast announces the new mode, and idling runs its receivers before the next tap.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
    }

    private void tap(int... codes) {
        for (int code : codes) {
            ImeHarness.tapKey(h.letters(), code);
        }
    }

    private android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void theme(String name) {
        prefs().edit().putString("KEY_THEME_NAME", name).commit();
    }

    private void restartWithTheme(String name) {
        theme(name);
        EditorInfo info = new EditorInfo();
        ((InputMethod) h.ime.onCreateInputMethodInterface()).restartInput(h.editor.onCreateInputConnection(info), info);
        ShadowLooper.idleMainLooper();
    }

    private static int pixel(KeyboardView view, int code) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Key x and y don't include the view's padding, so it is added, and stepping 3
                // pixels in from the key's corner samples inside the key.
                return bitmap.getPixel(view.getPaddingLeft() + key.x + 3, view.getPaddingTop() + key.y + 3);
            }
        }
        throw new AssertionError("no key " + code);
    }
}
