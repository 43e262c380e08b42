/*
 * Builds the five pages of the setup guide for a ViewPager, inflating each page on demand and
 * filling it by page index. Page 0 is an introduction, pages 1 to 3 describe features, and page 4
 * links to the plugin store page. Inflated pages are kept in pageViews so that destroyItem can
 * remove the same view later, and the adapter also supplies the icon for a page indicator.
 */
package com.fenvivel.emojikeyboard.setting;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivel.emojikeyboard.AppStrings;
import com.fenvivel.emojikeyboard.DrawableRes;
import com.fenvivel.emojikeyboard.IdRes;
import com.fenvivel.emojikeyboard.LayoutRes;
import com.fenvivel.emojikeyboard.StringRes;
import com.fenvivel.emojikeyboard.ui.frame.indicator.PageIndicatorProvider;

final class GuidePagerAdapter extends PagerAdapter implements PageIndicatorProvider {
	final Guide guide;
	
	/**
	 * The array length sets the page count, and each slot holds the view last inflated for that
	 * position.
	 */
	View[] pageViews = new View[5];
	
	
	GuidePagerAdapter(Guide guide) {
		this.guide = guide;
	}
	
	@Override
	public int getCount() {
		return pageViews.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = guide.getLayoutInflater();
		
		View v = inflater.inflate(LayoutRes.guidePage, null);
		pageViews[position] = v;
		container.addView(v);

		((TextView) v.findViewById(IdRes.guideTitle)).setText(AppStrings.getAppString(guide, StringRes.guideTitle + position));
		// Titles, step markers and feature resources are found by adding the position to a base
		// id, so each group of ids must be consecutive in page order; only the first four pages
		// have a step marker.
		if (position < 4) {
			v.findViewById(IdRes.guideStep + position).setVisibility(View.VISIBLE);
		}
		
		ViewGroup group = (ViewGroup) v.findViewById(IdRes.guideContent);
		
		switch (position) {
		case 0:
			View itemView = inflater.inflate(LayoutRes.guideIntro, group);
			itemView.findViewById(IdRes.guideIntroContent);
			break;
			
		case 4:
			inflater.inflate(LayoutRes.guidePlugin, group)
				.findViewById(IdRes.pluginButton)
				.setOnClickListener(new EmojiPlugClickListener(this));
			break;
			
		default:
			itemView = inflater.inflate(LayoutRes.guideFeature, group);
			
			TextView title = (TextView) itemView.findViewById(IdRes.featureTitle);
			TextView description = (TextView) itemView.findViewById(IdRes.featureDescription);
			ImageView illustration = (ImageView) itemView.findViewById(IdRes.featureImage);
			TextView category = (TextView) itemView.findViewById(IdRes.featureCategory);
			
			// Feature pages use the index position - 1, so page 2 reads featureTitle + 1,
			// featureDescription + 1 and guideFeature + 1.
			title.setText(AppStrings.getAppString(guide, StringRes.featureTitle + position - 1));
			description.setText(AppStrings.getAppString(guide, StringRes.featureDescription + position - 1));
			illustration.setImageResource(DrawableRes.guideFeature + position - 1);
			category.setText(StringRes.featureCategory + position - 1);
		}

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pageViews[position]);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check matches a page to its
		// key.
		return (view == object);
	}

	@Override
	public Drawable getIndicatorIcon() {
		return guide.getResources().getDrawable(DrawableRes.guideIndicator);
	}
}
