package com.fenvivel.emojikeyboard.setting.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import compat.CompatResult;

/**
 * One row of the theme list: a theme (type 0) or a header (type 1). An installed theme comes from
 * a package and a prefix of its resource names: its name, preview and, for a paid own theme,
 * description are the resources prefix + theme_name, theme_preview and theme_description.
 */
final class ThemeItem {
	CharSequence title;
	Drawable preview;
	String packageName;
	/** What KEY_THEME_NAME holds for this theme: the package, or package:prefix. */
	String themeKey;
	String description;
	int rank;
	Long installTime = Long.valueOf(0L);
	boolean installed;
	boolean checked;
	int type;
	CompatResult compat;

	/** A bundled pack that is not installed. */
	ThemeItem(String title, Drawable preview, String packageName) {
		this.title = title;
		this.preview = preview;
		this.packageName = packageName;
		this.themeKey = packageName;
	}

	/** An installed theme of the package that context belongs to. */
	ThemeItem(Context context, String prefix, int rank) {
		packageName = context.getPackageName();
		themeKey = prefix.length() == 0 ? packageName : packageName + ":" + prefix;
		this.rank = rank;
		installed = true;
		int titleId = context.getResources().getIdentifier(prefix + "theme_name", "string", packageName);
		title = titleId != 0 ? context.getString(titleId) : context.getApplicationInfo().loadLabel(context.getPackageManager());
		int previewId = context.getResources().getIdentifier(prefix + "theme_preview", "drawable", packageName);
		preview = previewId != 0 ? context.getResources().getDrawable(previewId) : context.getApplicationInfo().loadIcon(context.getPackageManager());
		int descriptionId = context.getResources().getIdentifier(prefix + "theme_description", "string", packageName);
		description = descriptionId != 0 ? context.getString(descriptionId) : null;
	}

	private ThemeItem(String title) {
		this.title = title;
		type = 1;
	}

	static ThemeItem createHeader(String title) {
		return new ThemeItem(title);
	}
}
