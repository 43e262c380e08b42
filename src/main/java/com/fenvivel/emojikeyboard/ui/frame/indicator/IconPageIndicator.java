/*
 * Keeps a row of icons in step with a ViewPager. setViewPager takes over the pager's page listener
 * and builds one icon per adapter page. Every selection change, whether it comes from the pager or
 * from setCurrentItem, marks only the matching icon as selected. Page events are then passed on to
 * the listener set through setOnPageChangeListener, if there is one. setViewPager must be called
 * first, because the other methods read the pager field.
 */
package com.fenvivel.emojikeyboard.ui.frame.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One icon per page of its pager, from the adapter's PageIndicatorProvider; the current page's
 * icon is selected.
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator, ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces whatever listener the pager had, so callers that want page events must register
		// through setOnPageChangeListener instead.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		pager.setCurrentItem(item, smoothScroll);
		// Reads the item back from the pager rather than using the argument, so the icon marked is
		// the one for the page the pager actually shows.
		select(pager.getCurrentItem());
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		// The adapter must implement PageIndicatorProvider, or this cast throws.
		PageIndicatorProvider provider = (PageIndicatorProvider) pager.getAdapter();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			ImageView icon = new ImageView(getContext());
			// Each page gets its own copy, so that each has its own selected state.
			icon.setImageDrawable(provider.getIndicatorIcon().getConstantState().newDrawable(getResources()));
			addView(icon);
		}
		select(pager.getCurrentItem());
	}

	/**
	 * An item outside 0 to childCount - 1 leaves every icon unselected.
	 */
	private void select(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
