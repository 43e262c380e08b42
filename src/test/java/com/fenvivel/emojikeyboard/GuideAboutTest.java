/*
 * Drives the Guide, About and test activities as built by Robolectric. The helpers read the
 * guide's pager, its prev and next buttons and its five-dot indicator. fling() replays a
 * horizontal drag on a chosen page, so each test can check which page shows and when the guide
 * finishes.
 */
package com.fenvivel.emojikeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvivel.emojikeyboard.setting.About;
import com.fenvivel.emojikeyboard.setting.Guide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The guide, the about screen and the test activity. */
@RunWith(RobolectricTestRunner.class)
public class GuideAboutTest {
    private static ViewPager pager(Guide g) {
        return (ViewPager) g.findViewById(IdRes.PAGER);
    }

    /**
     * Exactly one of the five dots is selected, the one at page.
     */
    private static void assertPage(Guide g, int page, int prev, int next) {
        assertEquals(page, pager(g).getCurrentItem());
        assertEquals(prev, g.findViewById(IdRes.PREV_BUTTON).getVisibility());
        assertEquals(next, g.findViewById(IdRes.NEXT_BUTTON).getVisibility());
        ViewGroup indicator = (ViewGroup) g.findViewById(IdRes.INDICATOR);
        assertEquals(5, indicator.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(i == page, indicator.getChildAt(i).isSelected());
        }
    }

    private static void fling(Guide g, int page, float dx) {
        ViewPager v = pager(g);
        // Jumps without animation, so the drag starts from a settled page.
        v.setCurrentItem(page, false);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            // dx is split over three moves 10 ms apart, and the release comes at x + dx, 40 ms
            // after the down.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 3, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Prev/next buttons page through five pages, with the indicator and buttons following. */
    @Test
    public void buttonsPageThroughGuide() {
        Guide g = Robolectric.buildActivity(Guide.class).setup().get();
        assertPage(g, 0, View.GONE, View.VISIBLE);
        assertEquals("Welcome to Emoji Keyboard", ((TextView) pager(g).getChildAt(0).findViewById(IdRes.guideTitle)).getText().toString());
        for (int page = 1; page <= 4; page++) {
            g.findViewById(IdRes.NEXT_BUTTON).performClick();
            ShadowLooper.idleMainLooper();
            // Prev shows from page 1 onward, and next hides only on the last page, 4.
            assertPage(g, page, View.VISIBLE, page == 4 ? View.GONE : View.VISIBLE);
        }
        g.findViewById(IdRes.PREV_BUTTON).performClick();
        // No idle is needed here: the pager and buttons are checked right after the click.
        assertPage(g, 3, View.VISIBLE, View.VISIBLE);
    }

    /** The last page's plug-in button opens its store page only with network and store. */
    @Test
    public void pluginButtonOpensStore() {
        Guide g = Robolectric.buildActivity(Guide.class).setup().get();
        pager(g).setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        View button = g.findViewById(IdRes.pluginButton);
        button.performClick();
        // Without network and store, the click starts nothing.
        assertNull(shadowOf(g).getNextStartedActivity());
        SettingScreenTest.online(g, true, true);
        button.performClick();
        // With both available, the same click starts a view intent for the plug-in's store page.
        Intent store = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.EmojiPlug.View", store.getDataString());
    }

    /** Only a left fling on the last page closes the guide. */
    @Test
    public void leftFlingOnLastPageCloses() {
        Guide g = Robolectric.buildActivity(Guide.class).setup().get();
        // A left fling is a negative dx. On page 3 it only moves on, and a right fling on the last
        // page goes back, so neither one finishes the guide.
        fling(g, 3, -200);
        assertFalse(g.isFinishing());
        fling(g, 4, 200);
        assertFalse(g.isFinishing());
        fling(g, 4, -200);
        assertTrue(g.isFinishing());
    }

    /** About shows the about text; the test activity opens. */
    @Test
    public void aboutAndTestActivityOpen() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // The about text is the first child of the content view.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.about_text), text.getText().toString());
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertFalse(test.isFinishing());
        assertTrue(test.getWindow().getDecorView().isShown());
    }
}
