package com.fenvivel.emojikeyboard.ui.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be held to a content height and redraws its background on demand.
 */
public class BackgroundLinearLayout extends LinearLayout {
	private int contentHeight;

	public BackgroundLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A height of 0 or less lets the children decide. */
	public final void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
		requestLayout();
	}

	public final void refreshBackground() {
		Drawable background = getBackground();
		if (background != null) {
			background.invalidateSelf();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (contentHeight > 0) {
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
