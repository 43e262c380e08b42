/*
 * Drags CandidateView's strip and sets scrolled, which stops the lifted finger from picking a
 * candidate.
 */
package com.fenvivel.emojikeyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 候选词手势处理类。
 */
final class CandidateGestureListener extends GestureDetector.SimpleOnGestureListener {
    /** 候选词视图类。. */
    private final CandidateView view;

    /**
     * 构造函数。
     * @param view 候选词视图类。.
     */
    CandidateGestureListener(final CandidateView view) {
        super();
        this.view = view;
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        view.scrolled = true;
        int sx = view.getScrollX();
        sx += distanceX;
        if (sx < 0) {
            sx = 0;
        }
        // Past the right end the step is undone, not clamped: width 300, totalWidth 500, scrollX
        // 190 and distance 20 give 510, so sx returns to 190.
        if (sx + view.getWidth() > view.totalWidth) {
            sx -= distanceX;
        }
        // Matching targetScrollX stops onDraw's stepping from pulling the view back.
        view.targetScrollX = sx;
        view.scrollTo(sx, view.getScrollY());
        view.invalidate();
        return true;
    }

}
