/*
 * Runs the first-use guide: a ViewPager with previous and next arrow buttons, a page indicator and
 * a gesture detector. Button clicks move the pager one page, GuidePageChangeListener shows or
 * hides the arrows for the selected page, and a leftward fling on page 4 closes the activity.
 * Every listener reads the pager and buttons from this activity's fields, so these fields must be
 * set before any event arrives.
 */
package com.fenvivel.emojikeyboard.setting;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenvivel.emojikeyboard.IdRes;
import com.fenvivel.emojikeyboard.LayoutRes;
import com.fenvivel.emojikeyboard.ui.frame.indicator.PageIndicator;

public class Guide extends Activity {
    ViewPager pager;
    View prevButton;
    ImageButton nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.GUIDE);

        this.pager = (ViewPager) findViewById(IdRes.PAGER);
        this.pager.setAdapter(new GuidePagerAdapter(this));

        this.prevButton = findViewById(IdRes.PREV_BUTTON);
        this.prevButton.setOnClickListener(new GuidePrevClickListener(this));

        this.nextButton = (ImageButton) findViewById(IdRes.NEXT_BUTTON);
        // The image matrix set below is only used for drawing when the scale type is MATRIX.
        this.nextButton.setScaleType(ImageView.ScaleType.MATRIX);
        // the next button reuses the previous arrow, turned around
        Matrix matrix = new Matrix();
        // Rotates about the drawable's centre, e.g. a 48 by 48 drawable turns around (24, 24), so
        // the arrow stays in the same place.
        matrix.setRotate(
                180.0f,
                nextButton.getDrawable().getIntrinsicWidth() * 0.5f,
                nextButton.getDrawable().getIntrinsicHeight() * 0.5f);
        nextButton.setImageMatrix(matrix);
        this.nextButton.setOnClickListener(new GuideNextClickListener(this));

        // Matches the state GuidePageChangeListener gives page 0, where the pager starts.
        this.prevButton.setVisibility(View.GONE);

        PageIndicator indicator = (PageIndicator) findViewById(IdRes.INDICATOR);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new GuidePageChangeListener(this));

        GestureDetector gestureDetector = new GestureDetector(this, new GuideGestureListener(this));

        // Touches on the pager go through GuideTouchListener into the detector, which reports
        // flings to GuideGestureListener.
        pager.setOnTouchListener(new GuideTouchListener(this, gestureDetector));
    }
}
