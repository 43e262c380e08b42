/*
 * Runs the emoji panel of an input method: a row of six tab keys, a pager of key grids for the
 * chosen tab, and a record of recently used emoji. createKeyboard must run before createView,
 * since it sets the page height, the bottom padding and the tabs array that selectPage and
 * updateTabHighlight read. Tab key codes -164 to -169 map to pages 0 to 5 as -164 minus the code.
 * Page 0 shows recents and pages 1 to 5 read the five lists in emojiLists. Changing the emoji
 * style preference reloads the lists, prefs and recents, and recycle drops the service so onKey,
 * onPress and onRelease then do nothing.
 */
package com.fenvivel.emojikeyboard.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvivel.emojikeyboard.ArrayRes;
import com.fenvivel.emojikeyboard.DimenResources;
import com.fenvivel.emojikeyboard.DrawableRes;
import com.fenvivel.emojikeyboard.IdRes;
import com.fenvivel.emojikeyboard.IntIds;
import com.fenvivel.emojikeyboard.LayoutIds;
import com.fenvivel.emojikeyboard.LayoutRes;
import com.fenvivel.emojikeyboard.setting.Setting;
import com.fenvivel.emojikeyboard.ui.frame.BackgroundLinearLayout;
import com.fenvivel.emojikeyboard.ui.frame.KeyStateSets;
import com.fenvivel.emojikeyboard.ui.frame.Keyboard;
import com.fenvivel.emojikeyboard.ui.frame.KeyboardView;
import com.fenvivel.emojikeyboard.ui.frame.OnKeyboardActionListener;
import com.fenvivel.emojikeyboard.ui.frame.indicator.IconPageIndicator;
import com.fenvivel.emojikeyboard.ui.frame.indicator.PageIndicator;

import app.misc.ObjectFileStore;
import app.resource.ResourceHelper;
import app.resource.StateSets;
import app.resource.ThemeListener;
import app.resource.ThemeResolver;
import iap.PurchaseIntroView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class EmojiLogic implements
		SharedPreferences.OnSharedPreferenceChangeListener, ViewPager.OnPageChangeListener,
		OnKeyboardActionListener, ThemeListener {
	KeyboardView keyboardView;
	EmojiViewPager pager;
	InputMethodService service;
	EmojiCallback listener;
	/**
	 * Soft references to the adapters for pages 1 to 5, at index page minus 1; the recents page is
	 * never stored here, and a cleared reference is rebuilt on the next selection.
	 */
	ArrayList pageCache = new ArrayList(5);
	/**
	 * Parsed emoji strings for pages 1 to 5, at index page minus 1, filled by reloadEmojiData.
	 */
	ArrayList emojiLists = new ArrayList(5);
	PageIndicator pageIndicator;
	/**
	 * Tab keys indexed by page number, filled by getKeyboard.
	 */
	KeyStateSets[] tabs;
	EmojiPrefs prefs = null;
	BackgroundLinearLayout backgroundLayout;
	/**
	 * Emoji string to RecentEmoji, persisted under the current style's recent key.
	 */
	Map recentMap;
	/**
	 * Emoji string to EmojiIcon, used by IconLoadTask when no drawable matches a key's first code
	 * point.
	 */
	Map emojiMap = new HashMap();
	Keyboard keyboard;
	ThemeResolver theme;
	PurchaseIntroView tipsView;
	private ViewGroup tipsContainer;
	ViewGroup rootView;
	ViewGroup container;
	/**
	 * Selected page, or -1 before one is chosen; -1 makes the next selectPage rebuild the adapter.
	 */
	private int currentPage;
	private TextView recentLabel;
	private IconPageIndicator iconIndicator;
	private TextView recentTipsView;
	private int pageHeight;
	private float bottomPadding;
	private boolean enabled = true;

	public EmojiLogic(InputMethodService service,
			ThemeResolver theme) {
		this.theme = theme;
		// Five null slots so reloadEmojiData can set each list by index.
		for (int i = 0; i < 5; i++) {
			this.emojiLists.add(null);
		}
		resetPageCache();
		PreferenceManager.getDefaultSharedPreferences(service)
				.registerOnSharedPreferenceChangeListener(this);
		this.currentPage = -1;
		this.service = service;

		// Needs service set just above, since it reads settings and resources through it.
		reloadEmojiData();

		// each entry is "code points|icon name"
		String[] iconNames = service.getResources()
				.getStringArray(ArrayRes.emojiIconNames);
		for (int j = 0; j < iconNames.length; j++) {
			String entry = iconNames[j];
			int separator = entry.indexOf('|');
			// Entries without a separator are skipped.
			if (separator >= 0) {
				String emoji = parseCodePoints(entry.substring(0, separator));
				EmojiIcon icon = new EmojiIcon(this, entry.substring(1 + separator));
				this.emojiMap.put(emoji, icon);
			}
		}
	}

	public static Html.ImageGetter createImageGetter(Context context) {
		return new EmojiImageGetter(context);
	}

	/**
	 * With fullUpdate, a change of page installs a new or cached adapter, restores the sub-page
	 * saved for that page, stores the page as the default and saves recents; reselecting the same
	 * page only jumps back to its first sub-page. Without fullUpdate only the highlight and
	 * visibility change.
	 */
	private void selectPage(int pageIndex, boolean fullUpdate) {
		int previousPage = this.currentPage;
		this.currentPage = pageIndex;
		updateTabHighlight();
		if (fullUpdate) {
			if (previousPage != this.currentPage) {
				EmojiPagerAdapter adapter;
				// The recents page always gets a new adapter, built from the current sorted
				// recents.
				if (pageIndex == 0) {
					adapter = new EmojiPagerAdapter(this, pageIndex);
				} else {
					SoftReference reference = (SoftReference) this.pageCache
							.get(pageIndex - 1);
					if (reference == null)
						adapter = null;
					else
						adapter = (EmojiPagerAdapter) reference
								.get();
					if (adapter == null) {
						adapter = new EmojiPagerAdapter(this,
								pageIndex);
						this.pageCache.set(pageIndex - 1,
								new SoftReference(adapter));
					}
				}
				this.pager.setAdapter(adapter);
				this.pageIndicator.setViewPager(this.pager);
				// Restores the sub-page saved by onPageSelected, defaulting to 0.
				this.pageIndicator.setCurrentItem(ResourceHelper.getIntPref(this.service,
						this.prefs.getPageKey(pageIndex), 0), false);
				this.pageIndicator.notifyDataSetChanged();
				ResourceHelper.putIntPref(this.service,
						this.prefs.getTypeKey(), pageIndex);
				// Saving also trims the recent map to 60 entries.
				saveRecent();
			} else {
				this.pageIndicator.setCurrentItem(0, false);
			}
		}
		boolean isRecentPage = pageIndex == 0;
		// The recent label shows on page 0 and the icon indicator on pages 1 to 5.
		this.recentLabel.setVisibility(isRecentPage ? View.VISIBLE
				: View.GONE);
		this.iconIndicator.setVisibility(isRecentPage ? View.GONE
				: View.VISIBLE);
		// Tips about recents show only on page 0 while the recent map is empty.
		this.recentTipsView
				.setVisibility((!isRecentPage)
						|| (0 != this.recentMap.size()) ? View.GONE
						: View.VISIBLE);
		// Entering the recents page hides the purchase tips.
		if ((0 == this.currentPage) && (this.tipsView != null))
			this.tipsView.hide();
	}

	/**
	 * Returns at once until createView has run. When firstSelect is false the tab keyboard is
	 * rebuilt, so its keys and tab icons are resolved from the new theme before being set on the
	 * view.
	 */
	@SuppressWarnings("deprecation")
	private void applyTheme(ThemeResolver theme, boolean firstSelect) {
		if (keyboardView == null)
			return;
		this.backgroundLayout
				.setBackgroundDrawable(theme.getDrawableUncached("background"));
		this.recentLabel
				.setTextColor(theme.getIntResource("keyTextColor"));
		this.recentTipsView
				.setTextColor(theme.getIntResource("recent_input_tips_color"));
		this.iconIndicator.notifyDataSetChanged();
		this.keyboardView.setTheme(theme);
		if (!firstSelect) {
			this.keyboard = null;
			getKeyboard();
			updateTabHighlight();
			this.keyboardView.setKeyboard(this.keyboard);
			this.keyboardView.invalidateAllKeys();
		}
		// Only page adapters still held in pageCache are re-themed; the recents adapter is never
		// stored there.
		for (SoftReference softReference : (ArrayList<SoftReference>) pageCache) {
			EmojiPagerAdapter adapter;
			if (softReference == null)
				adapter = null;
			else
				adapter = (EmojiPagerAdapter) softReference.get();
			if (adapter != null) {
				Iterator iterator = adapter.viewCache.iterator();
				while (iterator.hasNext()) {
					KeyboardView subKeyboardView = (KeyboardView) iterator
							.next();
					if (subKeyboardView != null) {
						subKeyboardView.setTheme(theme);
						subKeyboardView.invalidateAllKeys();
					}
				}
			}
		}
	}

	/**
	 * Turns comma-separated hex code points into a string, e.g. "41,42" gives "AB"; a single value
	 * takes the first branch. j starts at the first comma, so the loop runs once per token and
	 * ends after the last token, which is read up to the string's end. Non-hex input throws
	 * NumberFormatException.
	 */
	private static String parseCodePoints(String codePoints) {
		String result;
		int j = codePoints.indexOf(',');
		if (-1 == j) {
			result = new StringBuilder().appendCodePoint(Integer.parseInt(codePoints, 16)).toString();
		} else {
			StringBuilder builder = new StringBuilder();
			int i = 0;
			while (j != -1) {
				j = codePoints.indexOf(',', i);
				int k;
				if (j == -1)
					k = codePoints.length();
				else
					k = j;
				String token = codePoints.substring(i, k);
				i = k + 1;
				int codePoint = Integer.parseInt(token, 16);
				builder.appendCodePoint(codePoint);
			}
			result = builder.toString();
		}
		return result;
	}

	/**
	 * Builds four img tags whose src is a random drawable id in [randomEmojiFirst,
	 * randomEmojiLast). Math.abs of the remainder keeps the offset in 0..count-1, and count must be
	 * positive.
	 */
	public static String buildRandomImages() {
		String images = "";
		int count = DrawableRes.randomEmojiLast - DrawableRes.randomEmojiFirst;
		int j = 0;
		while (true) {
			if (j >= 4)
				return images;
			// Each of the four tags is appended with no separator.
			Random random = new Random();
			int first = DrawableRes.randomEmojiFirst;
			images = images
					+ ("<img src=\"" + (first + Math.abs(random.nextInt() % count)) + "\"/>");
			j++;
		}
	}

	/**
	 * Picks prefs from the emoji style setting, then parses that style's five category arrays,
	 * which must have consecutive resource ids starting at getResArrayId, and loads that style's
	 * saved recents. Any other setting value keeps the previous prefs.
	 */
	private void reloadEmojiData() {
		resetPageCache();
		String emojiType = Setting.getEmojiCode(service);

		if (EmojiPrefsIphone.ID.equals(emojiType))
			this.prefs = new EmojiPrefsIphone();
		else if ("sb".equals(emojiType))
			this.prefs = new EmojiPrefs();
		else if ("android4".equals(emojiType))
			this.prefs = new EmojiPrefsAndroid4();
		
		int page = 1;
		while (page <= 5) {
			String[] emojis = service.getApplicationContext()
					.getResources()
					.getStringArray(this.prefs.getResArrayId() + page - 1);
			ArrayList emojiList = new ArrayList(emojis.length);
			int k = 0;
			while (k < emojis.length) {
				String codePoints = emojis[k];
				emojiList.add(parseCodePoints(codePoints));
				k++;
			}
			emojiLists.set(page - 1, emojiList);

			page++;
		}
		
		// A null result starts an empty map.
		recentMap = (Map) ObjectFileStore.loadObject(this.prefs.getRecentKey(), this.service);
		if (this.recentMap == null)
			this.recentMap = new HashMap();

		// If a page was already chosen, resetting to -1 makes the default page rebuild from the
		// new lists.
		if (this.currentPage != -1) {
			this.currentPage = -1;
			selectDefaultPage();
		}

		if (this.tipsView != null)
			this.tipsView.hide();
	}

	private void resetPageCache() {
		this.pageCache.clear();
		for (int i = 0; i < 5; i++) {
			this.pageCache.add(null);
		}
	}

	/**
	 * Compares by identity with tabs[currentPage], so currentPage must be 0 to 5 and getKeyboard
	 * must have filled tabs; icons come from the theme names emoji_highlight_i and emoji_i.
	 */
	private void updateTabHighlight() {
		for (int i = 0; i < tabs.length; i++) {
			KeyStateSets tabKey = tabs[i];
			if (tabs[this.currentPage] == tabKey) {
				tabKey.on = true;
				tabKey.icon = theme.getDrawable("emoji_highlight_" + i);
			} else {
				tabKey.on = false;
				tabKey.icon = theme.getDrawable("emoji_" + i);
			}
		}
	}

	/**
	 * Falls back to page 1 when no page was stored.
	 */
	private void selectDefaultPage() {
		selectPage(ResourceHelper.getIntPref(this.service,
				this.prefs.getTypeKey(), 1), true);
	}

	private void saveRecent() {
		sortedRecents(true);
		ObjectFileStore.saveObject(this.prefs.getRecentKey(), this.service,
				this.recentMap);
	}

	/**
	 * Requires createKeyboard first for pageHeight, bottomPadding and tabs. currentPage is reset
	 * to -1 so selectDefaultPage runs a full update, and that call comes only after every child
	 * view it touches has been found.
	 */
	public final View createView(ViewGroup viewGroup) {
		this.currentPage = -1;
		this.container = viewGroup;
		ThemeResolver currentTheme = this.theme;

		LayoutInflater layoutInflater = this.service.getLayoutInflater();
		BackgroundLinearLayout layout = (BackgroundLinearLayout) layoutInflater.inflate(LayoutRes.emojiPanel, null);
		layout.setContentHeight(this.pageHeight);
		// A null container leaves the panel unattached; attachView and detachView need it set.
		if (container != null)
			container.addView(layout);
		keyboardView = (KeyboardView) layout.findViewById(IdRes.emojiTabs);
		keyboardView.setOnKeyboardActionListener(this);
		this.keyboardView.setPadding(
					this.keyboardView.getPaddingLeft(),
					this.keyboardView.getPaddingTop(),
					this.keyboardView.getPaddingRight(), 
					(int) bottomPadding);
		backgroundLayout = (BackgroundLinearLayout) layout.findViewById(IdRes.emojiBackground);
		this.tipsContainer = ((ViewGroup) layout.findViewById(IdRes.tipsContainer));
		pager = (EmojiViewPager) layout.findViewById(IdRes.emojiPager);
		this.pager.setPageHeight(this.pageHeight);

		this.pager.refreshLayout();
		iconIndicator = (IconPageIndicator) layout.findViewById(IdRes.pageIndicator);
		pageIndicator = iconIndicator;
		pageIndicator.setOnPageChangeListener(this);
		this.recentLabel = ((TextView) layout.findViewById(IdRes.recentLabel));
		this.recentTipsView = ((TextView) layout.findViewById(IdRes.recentTips));
		selectDefaultPage();
		applyTheme(currentTheme, true);
		this.rootView = layout;

		return layout;
	}

	public final EmojiPrefs getKeyPrefs() {
		return this.prefs;
	}

	/**
	 * Registers as a theme listener and clears the keyboard and page cache, so both are rebuilt
	 * with the new theme and row height.
	 */
	public final Keyboard createKeyboard(ThemeResolver theme, int pageHeight, float bottomPadding) {
		this.pageHeight = pageHeight;
		this.bottomPadding = bottomPadding;
		// emojiChromeHeight is the fixed chrome: tab bar plus indicator plus bottom padding.
		// emojiRowHeight splits the rest into rows+1 parts, e.g. page 600, chrome 200, 4 rows
		// gives 400 / 5 = 80. Integer division drops the remainder.
		ThemeResolver.emojiChromeHeight = (int) this.service.getResources()
				.getDimension(DimenResources.emojiTabBarHeight)
				+ (int) this.service.getResources().getDimension(DimenResources.emojiIndicatorHeight) + (int) bottomPadding;
		ThemeResolver.emojiRowHeight = (pageHeight - ThemeResolver.emojiChromeHeight)
				/ (1 + this.service.getResources().getInteger(LayoutIds.emojiRows));
		this.keyboard = null;
		this.theme = theme;
		this.theme.addListener(this);
		resetPageCache();
		return getKeyboard();
	}

	/**
	 * Remembers the sub-page per category; selectPage restores it.
	 */
	@Override
	public final void onPageSelected(int position) {
		ResourceHelper.putIntPref(this.service,
				this.prefs.getPageKey(this.currentPage), position);
		if ((this.tipsView != null) && (this.tipsView.getVisibility() == View.VISIBLE))
			this.tipsView.hide();
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Any scroll hides the tips.
		if (this.tipsView != null)
			this.tipsView.hide();
	}

	/**
	 * Tab codes -169 to -164 are handled in onPress and onRelease; every other code goes to
	 * onCodeDelete.
	 */
	@Override
	public final void onKey(int primaryCode, int[] keyCodes) {
		if ((this.service != null) && (primaryCode < -169 || primaryCode > -164))
			this.listener.onCodeDelete(primaryCode);
	}

	public final void setListener(EmojiCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void onText(CharSequence text) {
		this.listener.onText(text);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * Counts are kept in memory and reach storage on the next saveRecent, from selectPage or
	 * refreshRecents.
	 */
	public final void recordRecent(String emojiKey) {
		RecentEmoji emoji = (RecentEmoji) this.recentMap.get(emojiKey);
		if (emoji == null) {
			emoji = new RecentEmoji(emojiKey);
			this.recentMap.put(emojiKey, emoji);
		}
		// A new entry starts at 0, so its first use gives 1.
		emoji.count = (1 + emoji.count);
		emoji.lastUsed = Long.valueOf(System.currentTimeMillis());
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public final void onRelease(int primaryCode) {
		if (this.service != null) {
			if ((primaryCode >= -169) && (primaryCode <= -164)) {
				// Only the highlight and visibility change; e.g. code -165 selects page 1.
				selectPage(-164 - primaryCode, false);
				this.keyboardView.invalidateAllKeys();
			}
			// Every released code is forwarded, tab codes included.
			this.listener.onCode(primaryCode);
		}
	}

	@Override
	public final boolean onLongPress() {
		return false;
	}

	public final ArrayList getEmojiList(int pageIndex) {
		// Valid for pages 1 to 5; page 0 has no list here.
		return (ArrayList) emojiLists.get(pageIndex - 1);
	}

	public final ThemeResolver getTheme() {
		return this.theme;
	}

	public final Map getEmojiMap() {
		return this.emojiMap;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Builds the tab keyboard lazily and maps each tab key to its page, e.g. -164 to 0 and -169 to
	 * 5; keys with other codes are not mapped.
	 */
	public final Keyboard getKeyboard() {
		if (this.keyboard == null) {
			this.keyboard = new StateSets(
								this.theme,
								IntIds.emojiTabs, this.service);
			this.tabs = new KeyStateSets[6];

			// tab keys carry the codes -164 to -169
			Iterator iterator = this.keyboard.getKeys().iterator();
			while (iterator.hasNext()) {
				KeyStateSets key = (KeyStateSets) iterator
						.next();
				if ((key.codes[0] >= -169)
						&& (key.codes[0] <= -164))
					this.tabs[(-164 - key.codes[0])] = key;
			}
		}
		return this.keyboard;
	}

	public final KeyboardView getKeyboardView() {
		return keyboardView;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
		if ("KEY_EMOJI_CODE".equals(key))
			reloadEmojiData();
		else
			ResourceHelper.getSignalKey("com.fenvivel.emojikeyboard.lite.paid").equals(key);
	}

	public final void refreshRecents() {
		saveRecent();
	}

	/**
	 * Afterwards service is null, so onKey, onPress and onRelease do nothing and IconLoadTask
	 * skips building keys.
	 */
	public final void recycle() {
		Log.d("EmojiLogic", "EmojiLogic recycle");
		PreferenceManager.getDefaultSharedPreferences(this.service)
				.unregisterOnSharedPreferenceChangeListener(this);
		if (keyboardView != null) {
			keyboardView.setEnabled(false);
			keyboardView.setOnKeyListener(null);
			keyboardView = null;
		}
		this.service = null;
		this.listener = null;
		if (this.tipsView != null) {
			this.tipsView.destroy();
			this.tipsView = null;
		}
		this.tipsContainer = null;
	}

	@Override
	public final void onPress(int keyCode) {
		if ((this.service != null)) {
			if ((keyCode >= -169) && (keyCode <= -164)) {
				// e.g. code -166 selects page 2 with a full update.
				selectPage(-164 - keyCode, true);
				keyboardView.invalidateAllKeys();
			}
			// Called for every pressed code, tab or not.
			listener.onPageSelected(keyCode);
		}
	}

	public final InputMethodService getService() {
		return this.service;
	}

	public final int getCurrentPage() {
		// Returns the pager's current sub-page, not the category index held in currentPage.
		return this.pager.getCurrentSubPage();
	}

	public final void detachView() {
		container.removeView(rootView);
	}

	/**
	 * Returns every recent sorted by count, then by recency, most used first. With filterLimit and
	 * more than 60 entries the map keeps only the first 60, but the returned list still holds all;
	 * e.g. 75 entries leave 60 in the map and 75 in the list.
	 */
	public final ArrayList sortedRecents(boolean filterLimit) {
		ArrayList recents = new ArrayList(this.recentMap.size());
		Iterator iterator = this.recentMap.entrySet().iterator();
		while (iterator.hasNext())
			recents.add(((Map.Entry) iterator.next()).getValue());
		try {
			Collections.sort(recents, new RecentComparator(this));
		} catch (IllegalArgumentException e) {
			// A sort failure is logged and the list is used as it then stands.
			e.printStackTrace();
		}
		if ((filterLimit) && (60 < recents.size())) {
			this.recentMap.clear();
			for (int j = 0; j < 60; ++j) {
				RecentEmoji emoji = (RecentEmoji) recents.get(j);
				this.recentMap.put(emoji.emojiKey, emoji);
			}
		}
		return recents;
	}

	public final void showTips() {
		// Created lazily inside tipsContainer, which createView looks up.
		if (this.tipsView == null)
			this.tipsView = new PurchaseIntroView(this.service, this.tipsContainer);
		this.tipsView.show();
	}

	public final void setTheme(ThemeResolver theme) {
		this.theme = theme;
	}

	public final void redrawKeyboard() {
		keyboardView.setKeyboard(keyboard);
	}

	public final boolean isShown() {
		return rootView.isShown();
	}

	public final void attachView() {
		// Adds the root only when it has no parent, since a view can belong to one parent at a
		// time.
		if (rootView.getParent() == null)
			container.addView(rootView);
		if (backgroundLayout != null)
			backgroundLayout.refreshBackground();
	}

	public final View getBackgroundView() {
		return this.backgroundLayout;
	}

	@Override
	public final boolean onThemeChanged(ThemeResolver theme) {
		applyTheme(theme, false);
		return false;
	}

}
