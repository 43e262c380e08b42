/*
 * Types on the letter keyboard through ImeHarness and reads the editor's text and composing span.
 * type() takes strings, chars and int codes, and strip() finds the CandidateView in the window.
 * drawn() paints a view onto a recording canvas to list the words it draws visibly, and gesture()
 * replays a touch path on it. Each test starts from a harness whose editor holds focus.
 */
package com.fenvivel.emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.fenvivel.emojikeyboard.setting.Setting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

/** Typing on the letter keyboard and the candidate strip. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardInputTest {
    private ImeHarness h;

    @Before
    public void start() {
        h = new ImeHarness();
        h.editor.requestFocus();
        ((ShadowViewRootImpl) Shadow.extract(h.editor.getViewRootImpl())).callWindowFocusChanged(true);
    }

    /** Letters compose, delete, space, '.' and enter reach the editor. */
    @Test
    public void typedKeysReachEditor() {
        // "hix" then -5 leaves "hi", followed by space, "ok" and '.'. After the '.', no composing
        // span is left.
        type("hix", -5, ' ', 'o', 'k', '.');
        assertEquals("hi ok.", h.text());
        assertEquals(-1, composing());
        type(10);
        assertEquals("hi ok.\n", h.text());
        // The two deletes remove the newline and the period.
        type(-5, -5);
        assertEquals("hi ok", h.text());
    }

    /** A long press on the close key opens the settings and sends no close. */
    @Test
    public void closeKeyLongPressOpensSettings() {
        type("ab");
        // A 1000 ms hold on -3 lets the long press fire, where a 50 ms tap does not.
        ImeHarness.pressKey(h.letters(), -3, 1000);
        assertEquals(Setting.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The long press left "ab" composing from index 0, so nothing was committed or closed.
        assertEquals(0, composing());
        type(-3);
        assertEquals("ab", h.text());
        // The tap on -3 commits "ab" and ends composing.
        assertEquals(-1, composing());
    }

    /** The typed word shows in the strip, in a visible colour, a tap commits it and a drag picks nothing. */
    @Test
    public void candidateTapCommitsAndDragDoesNot() {
        type("hi");
        CandidateView strip = strip();
        assertTrue(strip.isShown());
        // Only words drawn with a non-transparent paint are listed, which is the visible-colour
        // check.
        assertEquals("[hi]", drawn(strip));
        // Down and up at the same point is a tap on the first word: it is committed and the strip
        // empties.
        gesture(strip, MotionEvent.ACTION_UP, 5, 10, 5, 10);
        assertEquals(-1, composing());
        assertEquals("[]", drawn(strip));
        type("yo");
        // Lets posted main-looper work run before the drag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The drag from x 5 to 150 ends with an up, yet "yo" is still composing from index 2
        // afterward.
        gesture(strip, MotionEvent.ACTION_UP, 5, 10, 60, 10, 150, 10);
        assertEquals("hiyo", h.text());
        assertEquals(2, composing());
    }

    /** Sliding up off the strip picks the highlighted word before release. */
    @Test
    public void slideAboveStripPicks() {
        type("hi");
        // Down at y 3, then moves to y 0, then a cancel. No up ever comes, yet composing has
        // ended, so the word was picked during the moves.
        gesture(strip(), MotionEvent.ACTION_CANCEL, 5, 3, 5, 0, 5, 0);
        assertEquals(-1, composing());
    }

    /** Editor completions show in the strip and a tap commits the chosen one. */
    @Test
    public void completionPickCommitsCompletion() {
        // Appends the chosen completion's text, so a commit shows up in this editor.
        EditText editor = new EditText(h.editor.getContext()) {
            @Override
            public void onCommitCompletion(CompletionInfo completion) {
                append(completion.getText());
            }
        };
        EditorInfo info = new EditorInfo();
        ((InputMethod) h.ime.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
        h.ime.onDisplayCompletions(new CompletionInfo[] {new CompletionInfo(1, 0, "hello"), new CompletionInfo(2, 1, "world")});
        CandidateView strip = strip();
        assertEquals("[hello, world]", drawn(strip));
        gesture(strip, MotionEvent.ACTION_UP, 5, 10, 5, 10);
        // Tapping the first word commits the "hello" completion through onCommitCompletion.
        assertEquals("hello", editor.getText().toString());
        assertEquals("[]", drawn(strip));
    }

    private void type(Object... keys) {
        for (Object key : keys) {
            if (key instanceof String) {
                for (char c : ((String) key).toCharArray()) {
                    ImeHarness.tapKey(h.letters(), c);
                }
            } else {
                // A Character is sent as its char code; anything else must be an Integer.
                ImeHarness.tapKey(h.letters(), key instanceof Character ? (Character) key : (Integer) key);
            }
        }
    }

    private int composing() {
        // -1 means the editor has no composing span.
        return BaseInputConnection.getComposingSpanStart(h.editor.getText());
    }

    private CandidateView strip() {
        // Searches breadth-first over the window's view tree and returns the first CandidateView
        // found.
        List<View> views = new ArrayList<>();
        views.add(h.ime.getWindow().getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof CandidateView) {
                return (CandidateView) v;
            }
            if (v instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
                    views.add(((ViewGroup) v).getChildAt(j));
                }
            }
        }
        throw new AssertionError("no candidate view");
    }

    private static String drawn(View view) {
        List<String> words = new ArrayList<>();
        // The canvas records text as it draws; the 400 by 60 bitmap only gives it something to
        // draw into.
        view.draw(new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (Color.alpha(paint.getColor()) != 0) {
                    words.add(text);
                }
            }
        });
        return words.toString();
    }

    private static void gesture(View view, int lastAction, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is the down, the last pair uses lastAction and any pairs between are
            // moves. Events are 20 ms apart because i steps by 2.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? lastAction : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, xy[i], xy[i + 1], 0));
            // Draws the view after each event, as a screen would between touches.
            drawn(view);
        }
    }
}
