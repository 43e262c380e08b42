/*
 * Feeds each touch on the guide pager to the gesture detector without taking the touch away from
 * the pager.
 */
package com.fenvivel.emojikeyboard.setting;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GuideTouchListener implements View.OnTouchListener {
    final Guide guide;
    final GestureDetector detector;

    GuideTouchListener(Guide guide, GestureDetector detector) {
        this.guide = guide;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the ViewPager still scrolls on the same
        // touches the detector watches.
        return false;
    }

}
