/*
 * Builds a TestActivity holding one EditText, then creates the SoftKeyboard service and gives its
 * window a token. It starts input on the editor, shows the window and idles the main looper, so
 * posted work has run before a test looks. Views are found in the input window's decor view.
 * Presses are replayed as down and up touch events at a key's centre, with the looper idled for
 * the hold time in between.
 */
package com.fenvivel.emojikeyboard;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.fenvivel.emojikeyboard.ui.frame.KeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts SoftKeyboard for an editor as Android does: the service is created, gets its window
 * token from the system, starts input on the editor's connection and shows its window.
 */
public final class ImeHarness {
    public final EditText editor;
    public final ServiceController<SoftKeyboard> controller;
    public final SoftKeyboard ime;

    public ImeHarness() {
        Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        editor = new EditText(host);
        host.setContentView(editor);
        // Only create() runs here, so the rest of the startup is done by hand below.
        controller = Robolectric.buildService(SoftKeyboard.class).create();
        ime = controller.get();
        // The system's part: the input method window's token.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        EditorInfo info = new EditorInfo();
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        // Using the editor's own connection is what makes committed text land in editor.getText().
        method.startInput(editor.onCreateInputConnection(info), info);
        ime.showWindow(true);
        // Runs what showing the window posted, so its views are ready for the first touch.
        ShadowLooper.idleMainLooper();
    }

    /** Robolectric keeps static fields between tests: the licence state starts over unlicensed, in mode 2. */
    public static void resetLicence() {
        LicenseKeyLoader.init();
        TrialState.licenseMode = 2;
        TrialState.licensed = false;
        TrialState.trialStartTime = 0;
    }

    public View view(int id) {
        return ime.getWindow().getWindow().getDecorView().findViewById(id);
    }

    public LatinKeyboardView letters() {
        return findLetters(ime.getWindow().getWindow().getDecorView());
    }

    /**
     * Searches depth-first, and the first LatinKeyboardView found wins; null means there is none.
     */
    private static LatinKeyboardView findLetters(View view) {
        if (view instanceof LatinKeyboardView) {
            return (LatinKeyboardView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LatinKeyboardView found = findLetters(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The emoji panel's page that shows now. */
    public KeyboardView emojiPage() {
        ViewPager pager = (ViewPager) view(IdRes.emojiPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The pager places page i at left i times its width, so the child whose left matches
            // the current item is the one on screen. Only pages the pager holds as children are
            // searched.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (KeyboardView) child;
            }
        }
        throw new AssertionError("no current page");
    }

    public String text() {
        return editor.getText().toString();
    }

    /** Touches the first key with this code for holdMillis, as a finger does. */
    public static void pressKey(KeyboardView view, int code, long holdMillis) {
        for (android.inputmethodservice.Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Aims at the key's centre; key coordinates leave out the view's padding, so it is
                // added.
                touch(view, key.x + key.width / 2 + view.getPaddingLeft(), key.y + key.height / 2 + view.getPaddingTop(), holdMillis);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    public static void tapKey(KeyboardView view, int code) {
        // 50 ms counts as a tap, short enough for the tests that expect no long press.
        pressKey(view, code, 50);
    }

    public static void touch(View view, float x, float y, long holdMillis) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling advances the clock by holdMillis and runs anything due by then, such as a
        // long-press timeout.
        ShadowLooper.idleMainLooper(holdMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The event time is read again after the idle, so the up falls holdMillis after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
