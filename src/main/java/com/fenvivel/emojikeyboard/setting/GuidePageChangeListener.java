/*
 * Keeps the guide's arrow buttons in step with the selected page; scroll callbacks are ignored.
 */
package com.fenvivel.emojikeyboard.setting;

import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final Guide guide;

    GuidePageChangeListener(Guide guide) {
        this.guide = guide;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int page) {
        // Both arrows are made visible first, so a middle page such as 2 shows both, and only
        // pages 0 and 4 hide one.
        this.guide.prevButton.setVisibility(View.VISIBLE);
        this.guide.nextButton.setVisibility(View.VISIBLE);

        View view;
        // Page 0 hides the previous arrow and page 4 hides the next arrow, the page where a
        // leftward fling closes the guide.
        if (page == 0) {
            view = this.guide.prevButton;
            view.setVisibility(View.GONE);

            view = this.guide.nextButton;
            view.setVisibility(View.VISIBLE);
        } else if (page == 4) {
            view = this.guide.prevButton;
            view.setVisibility(View.VISIBLE);

            view = this.guide.nextButton;
            view.setVisibility(View.GONE);
        }

    }
}
