/*
 * Drives the emoji panel through ImeHarness with real touches. open() starts the keyboard on a
 * focused editor and taps key -2 on the letters, and tab() taps a code on the tab strip. The
 * assertions read the indicator dots, the keys of the page on screen and the editor text. Recents
 * are checked in the files ObjectFileStore writes, one per emoji style. Each test builds its own
 * harness, and the licence state is reset before each one.
 */
package com.fenvivel.emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.misc.ObjectFileStore;
import com.fenvivel.emojikeyboard.emoji.RecentEmoji;
import com.fenvivel.emojikeyboard.ui.frame.KeyboardView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

/** The emoji panel, its recents and the emoji style setting. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {
    private static final String GRIN = "\uD83D\uDE00";
    private static final String BEAM = "\uD83D\uDE01";
    private static final String JOY = "\uD83D\uDE02";
    private final Context app = RuntimeEnvironment.getApplication();
    private ImeHarness h;

    @Before
    public void resetTrial() {
        ImeHarness.resetLicence();
    }

    /** -2 opens the panel, emoji and delete edit, tabs switch, a swipe pages on, -2 returns. */
    @Test
    public void emojiPanelEditsAndPages() {
        open();
        assertEquals(View.GONE, h.letters().getVisibility());
        // Emoji keys are matched by code point, so codePointAt(0) finds the key whose first code
        // is that emoji.
        ImeHarness.tapKey(page(), GRIN.codePointAt(0));
        assertEquals(GRIN, h.text());
        tab(-5);
        // The emoji is a surrogate pair, and the empty text shows that one delete removes both
        // chars.
        assertEquals("", h.text());
        tab(-166);
        // One dot means this category fits on a single sub-page.
        assertEquals(1, dots().getChildCount());
        assertEquals("\uD83C\uDF30", page().getKeyboard().getKeys().get(0).label);
        tab(-165);
        assertEquals(2, dots().getChildCount());
        // The swipe happens inside category -165, which has two sub-pages, and its second sub-page
        // holds 9 keys.
        swipe();
        assertFalse(dots().getChildAt(0).isSelected());
        assertTrue(dots().getChildAt(1).isSelected());
        assertEquals(9, page().getKeyboard().getKeys().size());
        tab(-2);
        assertEquals(View.VISIBLE, h.letters().getVisibility());
        // Leaving the panel removes the tab strip from the window rather than only hiding it.
        assertNull(h.view(IdRes.emojiTabs));
    }

    /** Each category reopens on the sub-page it was left on. */
    @Test
    public void categoryRemembersSubPage() {
        open();
        // The panel opens on category -165, so this swipe moves it to its second sub-page before
        // the switch away and back.
        swipe();
        tab(-166);
        tab(-165);
        assertTrue(dots().getChildAt(1).isSelected());
        assertEquals(9, page().getKeyboard().getKeys().size());
    }

    /** The recents tab shows a tip when empty, then most used first and, on a tie, latest first. */
    @Test
    public void recentsOrderedByCountThenTime() {
        open();
        tab(-164);
        // With no recents, the -164 tab shows the tip and the label and hides the dots.
        assertEquals(View.VISIBLE, h.view(IdRes.recentTips).getVisibility());
        assertEquals(View.VISIBLE, h.view(IdRes.recentLabel).getVisibility());
        assertEquals(View.GONE, dots().getVisibility());
        tab(-165);
        // GRIN is tapped once, BEAM twice and JOY once, in that order. BEAM leads on count, and
        // JOY, used after GRIN, wins their tie.
        for (String emoji : new String[] {GRIN, BEAM, BEAM, JOY}) {
            ImeHarness.tapKey(page(), emoji.codePointAt(0));
        }
        tab(-164);
        assertEquals(View.GONE, h.view(IdRes.recentTips).getVisibility());
        assertEquals("[" + BEAM + ", " + JOY + ", " + GRIN + "]", labels(page()).toString());
    }

    /** Saving keeps only the 60 most used recents. */
    @Test
    public void recentsTrimmedTo60OnSave() {
        Map<String, RecentEmoji> seeded = new HashMap<>();
        // Counts run from 100 for e0 down to 40 for e60. The 60 kept are therefore e0 to e59, and
        // e60, the least used, is dropped.
        for (int i = 0; i < 61; i++) {
            RecentEmoji emoji = new RecentEmoji("e" + i);
            emoji.count = 100 - i;
            seeded.put(emoji.emojiKey, emoji);
        }
        ObjectFileStore.saveObject("emojiAndroid4_recent", app, seeded);
        open();
        tab(-164);
        Map<?, ?> saved = (Map<?, ?>) ObjectFileStore.loadObject("emojiAndroid4_recent", app);
        assertEquals(60, saved.size());
        assertTrue(saved.containsKey("e59"));
        assertFalse(saved.containsKey("e60"));
    }

    /** Recents are saved when the keyboard is shut down, and loading them leaves no file open. */
    @Test
    public void recentsSavedOnShutdown() {
        open();
        ImeHarness.tapKey(page(), GRIN.codePointAt(0));
        // Destroying the service runs the shutdown path that has to write the recents.
        h.controller.destroy();
        // /proc/self/fd holds one entry per open file descriptor of this process. Comparing the
        // counts before and after 20 loads shows the loads close their files, and the margin of 10
        // allows for descriptors opened elsewhere.
        int openFiles = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            assertTrue(((Map<?, ?>) ObjectFileStore.loadObject("emojiAndroid4_recent", app)).containsKey(GRIN));
        }
        assertTrue(new File("/proc/self/fd").list().length < openFiles + 10);
    }

    /** Switching the emoji style while running swaps the emoji lists and keeps recents per style. */
    @Test
    public void styleSwitchesListsAndRecentsLive() {
        open();
        ImeHarness.tapKey(page(), GRIN.codePointAt(0));
        tab(-166);
        assertEquals(1, dots().getChildCount());
        // commit writes synchronously, and idling the main looper lets any preference listener the
        // keyboard registered run before the next tap.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("KEY_EMOJI_CODE", "iphone").commit();
        ShadowLooper.idleMainLooper();
        tab(-166);
        // Under the new style, the same category spans two sub-pages.
        assertEquals(2, dots().getChildCount());
        tab(-164);
        // The new style starts with no recents of its own.
        assertEquals(View.VISIBLE, h.view(IdRes.recentTips).getVisibility());
        tab(-165);
        ImeHarness.tapKey(page(), BEAM.codePointAt(0));
        tab(-164);
        assertEquals("[" + BEAM + "]", labels(page()).toString());
        // Each style keeps its own file: GRIN, typed under the first style, stays in
        // emojiAndroid4_recent, and BEAM goes only to emoji6_recent.
        assertEquals(GRIN, keys("emojiAndroid4_recent"));
        assertEquals(BEAM, keys("emoji6_recent"));
    }

    private void open() {
        h = new ImeHarness();
        h.editor.requestFocus();
        ((ShadowViewRootImpl) Shadow.extract(h.editor.getViewRootImpl())).callWindowFocusChanged(true);
        ImeHarness.tapKey(h.letters(), -2);
    }

    private void tab(int code) {
        ImeHarness.tapKey((KeyboardView) h.view(IdRes.emojiTabs), code);
    }

    private ViewGroup dots() {
        return (ViewGroup) h.view(IdRes.pageIndicator);
    }

    private String keys(String store) {
        // The stores load as maps keyed by emoji, so a store holding one key comes back as just
        // that key.
        return String.join(",", ((Map<String, ?>) ObjectFileStore.loadObject(store, app)).keySet());
    }

    private KeyboardView page() {
        return h.emojiPage();
    }

    private static List<CharSequence> labels(KeyboardView view) {
        List<CharSequence> labels = new ArrayList<>();
        for (android.inputmethodservice.Keyboard.Key key : view.getKeyboard().getKeys()) {
            labels.add(key.label);
        }
        return labels;
    }

    /**
     * Drags left from x 300 to 20 in ten 28-pixel steps 10 ms apart. It then idles a second so the
     * pager can settle before the page on screen is read.
     */
    private void swipe() {
        View pager = h.view(IdRes.emojiPager);
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 50, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 28, 50, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 20, 50, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}
