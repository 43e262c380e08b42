/*
 * Backs the theme picker list by merging themes from the app's own package and from installed
 * theme packs with the bundled themes that are not yet installed, and handles taps on them. The
 * constructor loads the app's own themes directly, starts InstalledThemesLoader for the packs and
 * registers a PackageManReceiver. Both of those later call refreshPackage and updateItems, which
 * rebuild displayItems with section headers. The chosen theme is stored in the KEY_THEME_NAME
 * preference, and notifyDataSetChanged sets the check marks again from it each time.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvivel.emojikeyboard.ArrayRes;
import com.fenvivel.emojikeyboard.DrawableRes;
import com.fenvivel.emojikeyboard.IdRes;
import com.fenvivel.emojikeyboard.LayoutRes;
import com.fenvivel.emojikeyboard.StringRes;
import com.fenvivel.emojikeyboard.TrialState;
import com.fenvivel.emojikeyboard.emoji.EmojiLogic;
import com.fenvivel.emojikeyboard.setting.Setting;

import java.util.Collections;
import java.util.LinkedList;

import app.misc.DialogUtils;
import app.misc.StoreUtils;
import app.resource.ResourceHelper;
import compat.PluginCompatRegistry;
import analytics.Analytics;

public final class ThemeListAdapter extends BaseAdapter {
	final Theme theme;
	
	Thread loaderThread;
	
	/**
	 * This is the first theme of the app's own package, and it is checked whenever no displayed
	 * item matches the saved theme name.
	 */
	ThemeItem defaultTheme;
	/**
	 * These are the themes read from the app's own package with rank 0, and the loader thread
	 * starts from a copy of this list.
	 */
	LinkedList<ThemeItem> installedThemes = null;
	LinkedList<ThemeItem> bundledThemes = null;
	
	PackageManReceiver packageReceiver;
	
	/**
	 * These are the rows the list shows, headers included; the constructor, the receiver and
	 * UpdateListRunnable change it only on the UI thread.
	 */
	LinkedList<ThemeItem> displayItems = new LinkedList<ThemeItem>();
	
	public ThemeListAdapter(Theme theme) {
		this.theme = theme;
		
		// Load default theme
		installedThemes = loadThemes(theme, 0);
		defaultTheme = installedThemes.get(0);
		
		// Load bundled library
		bundledThemes = new LinkedList<ThemeItem>();
		// Each entry is built from its name. For example, "ios6" gives package
		// com.fenvivel.emojikeyboard.themepack.ios6 with resources ios6_displayName and
		// ios6_preview_img.
		bundledThemes.add(createBundledTheme("android23"));
		bundledThemes.add(createBundledTheme("ios6"));
		bundledThemes.add(createBundledTheme("wp8"));
		bundledThemes.add(createBundledTheme("ios7black"));
		bundledThemes.add(createBundledTheme("black3"));
		bundledThemes.add(createBundledTheme("black2"));
		bundledThemes.add(createBundledTheme("black1"));
		
		
		// Update UI-Listing
		updateItems(installedThemes);
		
		// Broadcast receiver to track changes in installed packages
		packageReceiver = new PackageManReceiver(this, theme);
		
		// Load items
		loaderThread = new InstalledThemesLoader(this, theme);
		// The loader scans installed packages off the UI thread and posts its result back through
		// UpdateListRunnable.
		loaderThread.start();
	}
	
	private ThemeItem createBundledTheme(String themeName) {
		return new ThemeItem(ResourceHelper.getStringResource(theme, themeName + "_displayName"),
						   	 ResourceHelper.getDrawableByName(theme, themeName + "_preview_img"),
						   	 "com.fenvivel.emojikeyboard.themepack." + themeName);
	}
	
	/**
	 * Reads the themes in the package behind context, each with the given rank. That package's
	 * theme_prefix string array holds one prefix per theme; if it is missing, a single empty
	 * prefix stands for one theme. A failed package lookup returns an empty list.
	 */
	private LinkedList<ThemeItem> loadThemes(Context context, int rank) {
		int i, count;
		LinkedList<ThemeItem> list = new LinkedList<ThemeItem>();
		
		PackageInfo packageInfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return list;
		}
		
		// Probing theme prefixes
		int arrayId = context.getResources().getIdentifier("theme_prefix", "array", context.getPackageName());
		
		String[] themePrefixes;
		if (arrayId != 0) {
			themePrefixes = context.getResources().getStringArray(arrayId);
		}
		else {
			// For starter theme
			themePrefixes = new String[] { "" };
		}
		
		// Build theme list
		for (i = 0, count = themePrefixes.length; i < count; i++) {
			ThemeItem item = new ThemeItem(context, themePrefixes[i], rank);
			
			// Compat
			item.compat = PluginCompatRegistry.getInstance(context).checkCompatibility(context, item.packageName);
			
			// First install
			if (theme != context) {
				// Packs take their package's first install time, so they sort by install order
				// within a rank; the app's own themes get 0 and sort ahead of packs with the same
				// rank.
				item.installTime = packageInfo.firstInstallTime;
			}
			else {
				item.installTime = 0L;
			}
			
			// If this item is the saved theme and its compat status is -1, -2 or -3, the saved
			// name is reset to the app's package name.
			if (TextUtils.equals(Setting.getThemeName(theme), item.themeKey) && 
				(item.compat != null && (item.compat.status == -1
										 || item.compat.status == -3
										 || item.compat.status == -2))) {
				
				// Fall back to the app's own theme
				ResourceHelper.putStringPref(theme, "KEY_THEME_NAME", theme.getPackageName());
			}
			
			list.add(item);
		}
		
		return list;
	}
	
	/**
	 * Called from Theme.onDestroy; setting the field to null makes a repeated call do nothing.
	 */
	public final void unregister() {
		if (packageReceiver != null) {
			theme.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}
	
	public final void onThemeClick(int position) {
		// Positions past the last row belong to the list footer, which offers a choice of store
		// searches.
		if (position >= displayItems.size()) {
			// Go to market
			String[] items = theme.getResources().getStringArray(ArrayRes.moreThemesChoices);
			
			DialogUtils.showChoiceDialog(theme,
										 theme.themeList.getWindowToken(),
										 StringRes.moreThemesTitle,
										 StringRes.moreThemesMessage,
										 items,
										 new MarketDialogCallback(this));
			return;
		}
		
		ThemeItem item = displayItems.get(position);
		// An entry that is not installed, or is installed with status -1, opens its store page
		// instead of being selected.
		if (!item.installed || item.compat != null && item.compat.status == -1) {
			Intent intent = StoreUtils.createPlayStoreIntent(theme, item.packageName);
			if (intent != null) {
				theme.startActivity(intent);
			}
			return;
		}
		
		// Status -3 shows a toast naming the app and the compat label, and the theme is not
		// selected.
		if (item.compat != null && item.compat.status == -3) {
			Toast.makeText(theme, theme.getString(StringRes.themeIncompatible, theme.getString(StringRes.appName), item.compat.label), Toast.LENGTH_LONG).show();
			return;
		}
			
		// Without a license, tapping the app's own theme shows a purchase introduction instead of
		// selecting it, but only when that theme has a description.
		if (!TrialState.isLicensed()) {
			if (TextUtils.equals(item.packageName, theme.getPackageName())) {
				if (!TextUtils.isEmpty(item.description))  {
					TextView message = new TextView(theme);
					message.setGravity(Gravity.CENTER_HORIZONTAL);
					message.setText(Html.fromHtml(
						theme.getString(StringRes.purchaseIntro) + "<br>" + EmojiLogic.buildRandomImages(),
						EmojiLogic.createImageGetter(theme),
						null));
					message.setSingleLine(false);
					
					// 8 dp is converted to pixels for the screen density, for example 16 px at
					// density 2.0.
					int paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, theme.getResources().getDisplayMetrics());
					
					message.setPadding(
						paddingInPx,
						paddingInPx,
						paddingInPx,
						paddingInPx);
					message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					
					// Because the dialog is not cancelable, it closes only through its buttons.
					AlertDialog dialog = new AlertDialog.Builder(theme)
						.setView(message)
						.setPositiveButton(StringRes.purchaseButton, new PurchaseDialogClickListener(this))
						.setNegativeButton(android.R.string.cancel, new CancelDialogClickListener(this))
						.setCancelable(false)
						.create();
					dialog.show();
				
					
					// Track event
					Analytics.trackEvent(theme, "dialog_purchase_introduction", "theme");
					
					return;
				}
			}
		}
		
		// Saving the theme key selects the theme, and notifyDataSetChanged then moves the check
		// mark to it.
		ResourceHelper.putStringPref(theme, "KEY_THEME_NAME", item.themeKey);
		notifyDataSetChanged();
	}
	

	/**
	 * Removes every entry for packageName from items and appends the themes loaded fresh from that
	 * package, with rank themeType. It works on the list the caller passes, either the loader's
	 * copy or displayItems.
	 */
	final void refreshPackage(Context context, int themeType, String packageName, LinkedList<ThemeItem> items) {
		int i = items.size() - 1;
		while (i >= 0) {
			ThemeItem item = items.get(i);
			if (TextUtils.equals(packageName, item.packageName)) {
				items.remove(i);
			}
			i--;
		}
		
		// getPackageContext gives a context for the other package, so loadThemes reads that
		// package's resources and install time.
		LinkedList<ThemeItem> refreshedItems = loadThemes(StoreUtils.getPackageContext(context, packageName), themeType);
		items.addAll(refreshedItems);
	}
	
	
	/**
	 * Rebuilds displayItems from the start: a header, then the installed items sorted by
	 * ThemeComparator, then a second header and the bundled themes that have no installed entry
	 * with the same package name. For example, with ios6 installed, six bundled themes follow the
	 * second header.
	 */
	final void updateItems(LinkedList<ThemeItem> installedItems) {
		// An IllegalArgumentException from the sort is printed, and the rebuild goes on.
		try {
			Collections.sort(installedItems, new ThemeComparator(this));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		displayItems.clear();
		
		// Installed themes
		displayItems.add(ThemeItem.createHeader(theme.getString(StringRes.installedThemesHeader)));
		displayItems.addAll(installedItems);
		
		
		// Bundled themes that are not installed
		LinkedList<ThemeItem> missingBundledThemes = new LinkedList<ThemeItem>();
		for (ThemeItem item : bundledThemes) {
			boolean exist = false;
			for (ThemeItem i : installedItems) {
				if (TextUtils.equals(i.packageName, item.packageName)) {
					exist = true;
				}
			}
			if (!exist) {
				missingBundledThemes.add(item);
			}
		}
		if (missingBundledThemes.size() > 0) {
			displayItems.add(ThemeItem.createHeader(theme.getString(StringRes.moreThemesHeader)));
			displayItems.addAll(missingBundledThemes);
		}
	}
	
	
	
	
	// Adapter methods
	@Override
	public final boolean areAllItemsEnabled() {
		// Returning false makes the ListView ask isEnabled for each row, so headers are not
		// clickable.
		return false;
	}
	
	@Override
	public final boolean isEnabled(int position) {
		return displayItems.get(position).type == 0;
	}
	
	@Override
	public final int getCount() {
		return displayItems.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return displayItems.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ThemeItem item = displayItems.get(position);
		View returnedView;
		
		// getViewTypeCount is not overridden, so a recycled view can come from either row kind;
		// the instanceof TextView checks decide reuse, which assumes that only the header layout
		// has a TextView root.
		switch (item.type) {
		case 1:
			if (convertView == null || !(convertView instanceof TextView)) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.themeListHeader, null);
			}
			
			((TextView) convertView.findViewById(IdRes.themeHeaderTitle)).setText(item.title);
			
			returnedView = convertView;
			break;
			
		case 0:
			if (convertView == null || convertView instanceof TextView) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.themeListItem, null);
			}
			
			ImageView preview = (ImageView) convertView.findViewById(IdRes.themePreview);
			TextView titleView = (TextView) convertView.findViewById(IdRes.themeTitle);
			
			preview.setImageDrawable(item.preview);
			titleView.setText(item.title);
			
			ImageView downloadImage = (ImageView) convertView.findViewById(IdRes.themeStatusIcon);
			// The status icon starts hidden and shows the download image for uninstalled themes or
			// the incompatible image for installed ones with status -1; the rank badge shows only
			// for rank 1.
			downloadImage.setVisibility(View.GONE);
			((ImageView) convertView.findViewById(IdRes.themeRankBadge)).setVisibility(item.rank == 1 ? View.VISIBLE : View.GONE);
			
			// Set download button
			if (!item.installed) {
				downloadImage.setVisibility(View.VISIBLE);
				downloadImage.setImageResource(DrawableRes.themeDownload);
			}
			else {
				if (item.compat != null && item.compat.status == -1) {
					downloadImage.setVisibility(View.VISIBLE);
					downloadImage.setImageResource(DrawableRes.themeIncompatible);
				}
			}
			
			CheckBox checkBox = (CheckBox) convertView.findViewById(IdRes.themeCheckBox);
			// The check box appears only when no status icon is shown, so uninstalled or
			// incompatible themes never show one.
			checkBox.setVisibility(downloadImage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			checkBox.setChecked(item.checked);
			
			returnedView = convertView;
			break;
			
		default:
			returnedView = convertView;
		}
		
		return returnedView;
	}
	
	@Override
	public final void notifyDataSetChanged() {
		// Sets every check mark again from the saved theme name before the list redraws, so
		// callers only need to change the preference or the items.
		final String themeName = Setting.getThemeName(theme);
		
		boolean hasChecked = false;
		for (ThemeItem item : displayItems) {
			if (item.installed && TextUtils.equals(item.themeKey, themeName)) {
				item.checked = true;
				hasChecked = true;
				continue;
			}
			item.checked = false;
		}
		
		// When nothing matches, for example after the selected pack is removed, the default theme
		// is marked instead.
		if (!hasChecked) {
			defaultTheme.checked = true;
		}
		
		super.notifyDataSetChanged();
	}
}
