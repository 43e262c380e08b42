package com.fenvivel.emojikeyboard.ui.frame.indicator;

import android.support.v4.view.ViewPager;

/**
 * Shows which page of a ViewPager is current. It takes the pager's page listener and passes the
 * page changes on to the one set here.
 */
public interface PageIndicator {
	void setViewPager(ViewPager pager);

	void setCurrentItem(int item, boolean smoothScroll);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
