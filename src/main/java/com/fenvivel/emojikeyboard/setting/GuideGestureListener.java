/*
 * Watches gestures on the guide pager and closes the activity on a leftward fling made on page 4;
 * every other callback does nothing and returns false.
 */
package com.fenvivel.emojikeyboard.setting;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GuideGestureListener implements GestureDetector.OnGestureListener {
    final Guide guide;

    GuideGestureListener(Guide guide) {
        this.guide = guide;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // velocityX is in pixels per second and is negative for a right-to-left fling, so e.g.
        // -800 passes the -10 threshold while a slow -5 does not.
        if (this.guide.pager.getCurrentItem() == 4 && velocityX < -10.0f) {
            this.guide.finish();
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
