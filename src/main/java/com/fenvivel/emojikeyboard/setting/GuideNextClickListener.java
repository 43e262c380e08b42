/*
 * Moves the guide's pager forward one page when the next arrow is clicked, e.g. from page 2 to
 * page 3.
 */
package com.fenvivel.emojikeyboard.setting;

import android.view.View;

final class GuideNextClickListener implements View.OnClickListener {
    final Guide guide;

    GuideNextClickListener(Guide guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        this.guide.pager.setCurrentItem(this.guide.pager.getCurrentItem() + 1);
    }
}
