/*
 * Moves the guide's pager back one page when the previous arrow is clicked, e.g. from page 3 to
 * page 2.
 */
package com.fenvivel.emojikeyboard.setting;

import android.view.View;

final class GuidePrevClickListener implements View.OnClickListener {
    final Guide guide;

    GuidePrevClickListener(Guide guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        this.guide.pager.setCurrentItem(this.guide.pager.getCurrentItem() - 1);
    }
}
