package com.fenvivel.emojikeyboard.ui.frame.indicator;

import android.graphics.drawable.Drawable;

/**
 * A pager adapter that gives its page indicator's icon: a selected state marks the current page.
 */
public interface PageIndicatorProvider {
	Drawable getIndicatorIcon();
}
