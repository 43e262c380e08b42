/*
 * ViewPager whose size ignores the parent's measure spec: the width comes from ThemeResolver's
 * metrics and the height fits the configured number of emoji rows.
 */
package com.fenvivel.emojikeyboard.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.fenvivel.emojikeyboard.LayoutIds;

import app.resource.ThemeResolver;

public class EmojiViewPager extends ViewPager {
	private int pageHeight;

	public EmojiViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	/** The current sub-page. */
	public final int getCurrentSubPage() {
		return getCurrentItem();
	}

	/** Measures again, so a new page height takes effect. */
	public final void refreshLayout() {
		requestLayout();
	}

	/**
	 * Height is padding plus emojiRowHeight times rows, e.g. 80 by 4 rows with no padding gives
	 * 320; createKeyboard must set emojiRowHeight first.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = ThemeResolver.computeMetrics(getContext()).width;
		int height = getPaddingTop() + getPaddingBottom()
				+ ThemeResolver.emojiRowHeight
				* getContext().getResources().getInteger(LayoutIds.emojiRows);
		setMeasuredDimension(width, height);
	}
}
