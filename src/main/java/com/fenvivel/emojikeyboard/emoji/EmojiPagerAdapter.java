/*
 * Splits one emoji category into pages of key grids, columns times rows cells each, for a
 * ViewPager, or shows the recents as a single page, and creates each page's KeyboardView lazily.
 * viewCache holds one slot per page and keeps views after destroyItem for reuse, while
 * IconLoadTask fills a view's keys once. As each page's key listener it turns a typed emoji into
 * text and a recent entry, or shows the purchase tips when trial rules block input.
 */
package com.fenvivel.emojikeyboard.emoji;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenvivel.emojikeyboard.LayoutIds;
import com.fenvivel.emojikeyboard.LayoutRes;
import com.fenvivel.emojikeyboard.TrialState;
import com.fenvivel.emojikeyboard.ui.frame.KeyboardView;
import com.fenvivel.emojikeyboard.ui.frame.OnKeyboardActionListener;
import com.fenvivel.emojikeyboard.ui.frame.indicator.PageIndicatorProvider;

import java.util.ArrayList;
import java.util.Iterator;

public final class EmojiPagerAdapter extends PagerAdapter implements
		OnKeyboardActionListener, PageIndicatorProvider {
	int columns;
	EmojiLogic logic;
	int pageIndex;
	ArrayList emojis;
	int pageCount;
	int pageSize;
	int rows;
	ArrayList viewCache = null;
	ArrayList unicodeCodes = new ArrayList(10);

	/**
	 * The defaults 7 and 3 are replaced by resource values before use.
	 */
	public EmojiPagerAdapter(EmojiLogic logic, int pageIndex) {
		this.columns = 7;
		this.rows = 3;
		this.logic = logic;
		this.pageIndex = pageIndex;
		this.columns = this.logic.getService().getResources()
				.getInteger(LayoutIds.emojiColumns);
		this.rows = this.logic.getService().getResources()
				.getInteger(LayoutIds.emojiRows);
		this.pageSize = (this.columns * this.rows);
		if (pageIndex != 0) {
			this.emojis = logic.getEmojiList(pageIndex);
			// Rounds up: 50 emojis at 7 by 3 (21 a page) give 2 full pages plus 1, so 3.
			this.pageCount = (this.emojis.size() / this.pageSize + (emojis
					.size() % this.pageSize > 0 ? 1 : 0));
		} else {
			// Recents come sorted and untrimmed onto one page; IconLoadTask gives keys to only the
			// first pageSize of them.
			ArrayList recents = logic.sortedRecents(false);
			this.emojis = new ArrayList(recents.size());
			Iterator recentIterator = recents.iterator();
			while (recentIterator.hasNext())
				this.emojis.add(((RecentEmoji) recentIterator.next()).emojiKey);
			this.pageCount = 1;
		}
		this.viewCache = new ArrayList(this.pageCount);

		for (int i = 0; i < this.pageCount; i++) {
			this.viewCache.add(null);
		}
	}

	@Override
	public final int getCount() {
		// Equals pageCount, since the cache holds one slot per page.
		return this.viewCache.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		KeyboardView keyboardView = (KeyboardView) this.viewCache
				.get(position);
		if (keyboardView == null) {
			keyboardView = (KeyboardView) this.logic.getService()
					.getLayoutInflater().inflate(LayoutRes.emojiPage, null);
			this.viewCache.set(position, keyboardView);
			keyboardView.setTheme(this.logic.getTheme());
			keyboardView.setPreviewEnabled(this.logic.isEnabled());
		}
		container.addView(keyboardView);
		Runnable iconLoadTask = new IconLoadTask(this, keyboardView, position);
		// The pager's current sub-page gets its keys now; other pages are built from a task posted
		// to the view.
		if (position == this.logic.getCurrentPage()) {
			iconLoadTask.run();
		} else {
			keyboardView.post(iconLoadTask);
		}
		return keyboardView;
	}

	@Override
	public final void onKey(int code, int[] codes) {
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		// The view stays in viewCache for the next instantiateItem.
		container.removeView(((View) this.viewCache.get(position)));
	}

	@Override
	public final void onText(CharSequence cs) {
		// Without a license, the tips replace text once the trial has expired, or on any sub-page
		// but the first.
		if ((!TrialState.isLicensed())
				&& ((TrialState.isTrialExpired()) || (this.logic
						.getCurrentPage() != 0))) {
			this.logic.showTips();
		} else {
			this.logic.onText(cs);
			this.logic.recordRecent(cs.toString());
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void onPress(int primaryCode) {
		// Lets tab codes and the page callback go through EmojiLogic.
		this.logic.onPress(primaryCode);
	}

	@Override
	public final Drawable getIndicatorIcon() {
		return this.logic.getTheme().getDrawable("indicator_icon");
	}

	@Override
	public final void onRelease(int code) {
	}

	@Override
	public final boolean onLongPress() {
		return false;
	}
}
