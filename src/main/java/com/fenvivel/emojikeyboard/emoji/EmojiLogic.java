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

/**
 * Drives the emoji panel. Tab keys with codes -164 to -169 choose pages 0 to 5, where page 0 is
 * recents. Recents are stored per emoji style, and a change to KEY_EMOJI_CODE reloads the data.
 */
public final class EmojiLogic implements
		SharedPreferences.OnSharedPreferenceChangeListener, ViewPager.OnPageChangeListener,
		OnKeyboardActionListener, ThemeListener {
	KeyboardView keyboardView;
	EmojiViewPager pager;
	InputMethodService service;
	EmojiCallback listener;
	/**
	 * Index page-1 holds a soft reference to the adapter for pages 1 to 5. The recents page is
	 * never cached, and a cleared reference is rebuilt on demand.
	 */
	ArrayList pageCache = new ArrayList(5);
	/**
	 * Index page-1 holds the parsed emoji strings for pages 1 to 5. It is prefilled with nulls so
	 * set() works.
	 */
	ArrayList recentLists = new ArrayList(5);
	PageIndicator pageIndicator;
	KeyStateSets[] tabs;
	EmojiPrefs prefs = null;
	BackgroundLinearLayout backgroundLayout;
	Map recentMap;
	Map emojiMap = new HashMap();
	Keyboard keyboard;
	ThemeResolver theme;
	PurchaseIntroView tipsView;
	private ViewGroup tipsContainer;
	ViewGroup rootView;
	ViewGroup container;
	private int currentPage;
	private TextView recentLabel;
	private IconPageIndicator iconIndicator;
	private TextView recentTipsView;
	private int pageHeight;
	private float bottomPadding;
	private boolean enabled = true;

	public EmojiLogic(InputMethodService paramInputMethodService,
			ThemeResolver theme) {
		this.theme = theme;
		for (int i = 0; i < 5; i++) {
			this.recentLists.add(null);
		}
		resetPageCache();
		PreferenceManager.getDefaultSharedPreferences(paramInputMethodService)
				.registerOnSharedPreferenceChangeListener(this);
		// -1 means no page is selected yet. The next selectPage then does a full rebuild, and
		// reloadEmojiData does not reselect before a view exists.
		this.currentPage = -1;
		this.service = paramInputMethodService;

		// service must be assigned before this, since the reload reads settings and resources
		// through it.
		reloadEmojiData();

		// each entry is "code points|icon name"
		String[] arrayOfString = paramInputMethodService.getResources()
				.getStringArray(ArrayRes.emojiIconNames);
		for (int j = 0; j < arrayOfString.length; j++) {
			String str = arrayOfString[j];
			int k = str.indexOf('|');
			// Entries without '|' are skipped. The key is the decoded emoji string, so it matches
			// the key labels looked up in IconLoadTask.
			if (k >= 0) {
				String str2 = parseCodePoints(str.substring(0, k));
				EmojiIcon localEmojiIcon = new EmojiIcon(this, str.substring(1 + k));
				this.emojiMap.put(str2, localEmojiIcon);
			}
		}
	}

	public static Html.ImageGetter createImageGetter(Context context) {
		return new EmojiImageGetter(context);
	}

	/**
	 * fullUpdate false only moves the tab highlight and the label visibility. When true and the
	 * page changed, it swaps the adapter, restores the saved sub-page, stores the page as the type
	 * and saves recents. Reselecting the same page jumps to sub-page 0.
	 */
	private void selectPage(int pageIndex, boolean fullUpdate) {
		int i = this.currentPage;
		this.currentPage = pageIndex;
		updateTabHighlight();
		if (fullUpdate) {
			if (i != this.currentPage) {
				EmojiPagerAdapter localEmojiPagerAdapter;
				// Recents are rebuilt every time so they reflect the latest counts.
				if (pageIndex == 0) {
					localEmojiPagerAdapter = new EmojiPagerAdapter(this, pageIndex);
				} else {
					SoftReference localSoftReference = (SoftReference) this.pageCache
							.get(pageIndex - 1);
					if (localSoftReference == null)
						localEmojiPagerAdapter = null;
					else
						localEmojiPagerAdapter = (EmojiPagerAdapter) localSoftReference
								.get();
					if (localEmojiPagerAdapter == null) {
						localEmojiPagerAdapter = new EmojiPagerAdapter(this,
								pageIndex);
						this.pageCache.set(pageIndex - 1,
								new SoftReference(localEmojiPagerAdapter));
					}
				}
				this.pager.setAdapter(localEmojiPagerAdapter);
				this.pageIndicator.setViewPager(this.pager);
				this.pageIndicator.setCurrentItem(ResourceHelper.getIntPref(this.service,
						this.prefs.getPageKey(pageIndex), 0), false);
				this.pageIndicator.notifyDataSetChanged();
				ResourceHelper.putIntPref(this.service,
						this.prefs.getTypeKey(), pageIndex);
				// Saving also trims the recents map to 60 entries.
				saveRecent();
			} else {
				this.pageIndicator.setCurrentItem(0, false);
			}
		}
		boolean isRecentPage = pageIndex == 0;
		this.recentLabel.setVisibility(isRecentPage ? View.VISIBLE
				: View.GONE);
		this.iconIndicator.setVisibility(isRecentPage ? View.GONE
				: View.VISIBLE);
		// The empty-recents tip shows only on page 0 when no recent emoji exist.
		this.recentTipsView
				.setVisibility((!isRecentPage)
						|| (0 != this.recentMap.size()) ? View.GONE
						: View.VISIBLE);
		if ((0 == this.currentPage) && (this.tipsView != null))
			this.tipsView.hide();
	}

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
	 * Takes comma-separated hex code points, e.g. "41,42" gives "AB". A code point above FFFF
	 * becomes a surrogate pair. Non-hex input throws NumberFormatException.
	 */
	private static String parseCodePoints(String codePoints) {
		String result;
		int j = codePoints.indexOf(',');
		if (-1 == j) {
			result = new StringBuilder().appendCodePoint(Integer.parseInt(codePoints, 16)).toString();
		} else {
			StringBuilder localStringBuilder = new StringBuilder();
			int i = 0;
			// j starts as the first comma only to enter the loop. Each pass rescans from i, and
			// the last token runs to the end of the string.
			while (j != -1) {
				j = codePoints.indexOf(',', i);
				int k;
				if (j == -1)
					k = codePoints.length();
				else
					k = j;
				String str = codePoints.substring(i, k);
				i = k + 1;
				int m = Integer.parseInt(str, 16);
				localStringBuilder.appendCodePoint(m);
			}
			result = localStringBuilder.toString();
		}
		return result;
	}

	/**
	 * Builds four img tags whose src is a random drawable id in [randomEmojiFirst,
	 * randomEmojiLast). Math.abs of the remainder keeps the offset in 0..i-1, and i must be
	 * positive.
	 */
	public static String buildRandomImages() {
		String str = "";
		int i = DrawableRes.randomEmojiLast - DrawableRes.randomEmojiFirst;
		int j = 0;
		while (true) {
			if (j >= 4)
				return str;
			Random localRandom = new Random();
			int k = DrawableRes.randomEmojiFirst;
			str = str
					+ ("<img src=\"" + (k + Math.abs(localRandom.nextInt() % i)) + "\"/>");
			j++;
		}
	}

	private void reloadEmojiData() {
		resetPageCache();
		String emojiType = Setting.getEmojiCode(service);

		// Any other setting value leaves the previous prefs in place.
		if (EmojiPrefsIphone.ID.equals(emojiType))
			this.prefs = new EmojiPrefsIphone();
		else if ("sb".equals(emojiType))
			this.prefs = new EmojiPrefs();
		else if ("android4".equals(emojiType))
			this.prefs = new EmojiPrefsAndroid4();
		
		// Pages 1 to 5 read five consecutive array resources starting at getResArrayId, so those
		// ids must be sequential.
		int j = 1;
		while (j <= 5) {
			String[] recentEmojis = service.getApplicationContext()
					.getResources()
					.getStringArray(this.prefs.getResArrayId() + j - 1);
			ArrayList recentList = new ArrayList(recentEmojis.length);
			int k = 0;
			while (k < recentEmojis.length) {
				String codePoints = recentEmojis[k];
				recentList.add(parseCodePoints(codePoints));
				k++;
			}
			recentLists.set(j - 1, recentList);

			j++;
		}
		
		// The recent key carries the style prefix, so each style keeps its own recents. Nothing
		// stored yields an empty map.
		recentMap = (Map) ObjectFileStore.loadObject(this.prefs.getRecentKey(), this.service);
		if (this.recentMap == null)
			this.recentMap = new HashMap();

		// Reselects only if a page was already shown. Resetting to -1 forces the full rebuild.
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
	 * tabs is indexed by page, so getKeyboard must have filled it and currentPage must be 0 to 5.
	 * Icons are named emoji_N or emoji_highlight_N.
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

	private void selectDefaultPage() {
		// Defaults to page 1, the first category, not recents.
		selectPage(ResourceHelper.getIntPref(this.service,
				this.prefs.getTypeKey(), 1), true);
	}

	private void saveRecent() {
		sortedRecents(true);
		ObjectFileStore.saveObject(this.prefs.getRecentKey(), this.service,
				this.recentMap);
	}

	/**
	 * createKeyboard must run first to set pageHeight, bottomPadding and tabs. currentPage is
	 * reset so the default page loads fully.
	 */
	public final View createView(ViewGroup viewGroup) {
		this.currentPage = -1;
		this.container = viewGroup;
		ThemeResolver currentTheme = this.theme;

		LayoutInflater layoutInflater = this.service.getLayoutInflater();
		BackgroundLinearLayout layout = (BackgroundLinearLayout) layoutInflater.inflate(LayoutRes.emojiPanel, null);
		layout.setContentHeight(this.pageHeight);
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
		// Adapters sized under the old height are dropped.
		resetPageCache();
		return getKeyboard();
	}

	@Override
	public final void onPageSelected(int arg0) {
		// Remembers the sub-page per category, read back in selectPage.
		ResourceHelper.putIntPref(this.service,
				this.prefs.getPageKey(this.currentPage), arg0);
		if ((this.tipsView != null) && (this.tipsView.isVisible() == 0))
			this.tipsView.hide();
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
		if (this.tipsView != null)
			this.tipsView.hide();
	}

	@Override
	public final void onKey(int arg0, int[] arg1) {
		// Tab codes -164 to -169 are not forwarded. listener must be set.
		if ((this.service != null) && (arg0 < -169 || arg0 > -164))
			this.listener.onCodeDelete(arg0);
	}

	public final void setListener(EmojiCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void onText(CharSequence arg0) {
		this.listener.onText(arg0);
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Only updates memory. Counts reach storage on saveRecent or refreshRecents.
	 */
	public final void recordRecent(String emojiKey) {
		RecentEmoji emoji = (RecentEmoji) this.recentMap.get(emojiKey);
		if (emoji == null) {
			emoji = new RecentEmoji(emojiKey);
			this.recentMap.put(emojiKey, emoji);
		}
		emoji.count = (1 + emoji.count);
		emoji.lastUsed = Long.valueOf(System.currentTimeMillis());
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public final void onRelease(int arg0) {
		if (this.service != null) {
			if ((arg0 >= -169) && (arg0 <= -164)) {
				// Maps -164 to page 0 and -169 to page 5.
				selectPage(-164 - arg0, false);
				this.keyboardView.invalidateAllKeys();
			}
			this.listener.onCode(arg0);
		}
	}

	@Override
	public final boolean onLongPress() {
		return false;
	}

	/**
	 * pageIndex must be 1 to 5; page 0 has no list here.
	 */
	public final ArrayList getRecentList(int pageIndex) {
		return (ArrayList) recentLists.get(pageIndex - 1);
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
	 * Built lazily and reset to null to rebuild. A tab code absent from the layout leaves its tabs
	 * slot null.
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
				KeyStateSets localKeySetting = (KeyStateSets) iterator
						.next();
				if ((localKeySetting.codes[0] >= -169)
						&& (localKeySetting.codes[0] <= -164))
					this.tabs[(-164 - localKeySetting.codes[0])] = localKeySetting;
			}
		}
		return this.keyboard;
	}

	public final KeyboardView getKeyboardView() {
		return keyboardView;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences preferences,
			String str) {
		if ("KEY_EMOJI_CODE".equals(str))
			reloadEmojiData();
		else
			ResourceHelper.getSignalKey("com.fenvivel.emojikeyboard.lite.paid").equals(str);
	}

	public final void refreshRecents() {
		saveRecent();
	}

	/**
	 * After this, service is null, so key callbacks do nothing and pending IconLoadTasks skip
	 * their work.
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
				selectPage(-164 - keyCode, true);
				keyboardView.invalidateAllKeys();
			}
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
	 * The full sorted list is returned. With filterLimit, the map keeps only the top 60. If
	 * sorting throws, the error is logged and the list stays in map order.
	 */
	public final ArrayList sortedRecents(boolean filterLimit) {
		ArrayList localArrayList = new ArrayList(this.recentMap.size());
		Iterator localIterator = this.recentMap.entrySet().iterator();
		while (localIterator.hasNext())
			localArrayList.add((RecentEmoji) ((Map.Entry) localIterator.next()).getValue());
		try {
			Collections.sort(localArrayList, new RecentComparator(this));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		if ((filterLimit) && (60 < localArrayList.size())) {
			this.recentMap.clear();
			for (int j = 0; j < 60; ++j) {
				RecentEmoji localRecentEmoji = (RecentEmoji) localArrayList.get(j);
				this.recentMap.put(localRecentEmoji.emojiKey, localRecentEmoji);
			}
		}
		return localArrayList;
	}

	public final void showTips() {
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

	/**
	 * Re-adds the root only when detached, since adding a view that already has a parent throws.
	 */
	public final void attachView() {
		if (rootView.getParent() == null)
			container.addView(rootView);
		if (backgroundLayout != null)
			backgroundLayout.refreshBackground();
	}

	public final View getBackgroundView() {
		return this.backgroundLayout;
	}

	@Override
	public final boolean onThemeChanged(ThemeResolver paramThemeResolver) {
		applyTheme(paramThemeResolver, false);
		return false;
	}

}
