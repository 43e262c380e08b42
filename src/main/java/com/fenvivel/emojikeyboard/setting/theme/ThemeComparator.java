package com.fenvivel.emojikeyboard.setting.theme;

import java.util.Comparator;

final class ThemeComparator implements Comparator {
	final ThemeListAdapter adapter;
	
	ThemeComparator(ThemeListAdapter paramThemeListAdapter) {
		adapter = paramThemeListAdapter;
	}
	
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		ThemeItem t1 = (ThemeItem) paramObject1;
		ThemeItem t2 = (ThemeItem) paramObject2;
		// Lower rank comes first, then earlier install time. For example, rank 0 comes before rank
		// 1, and within rank 0 the app's own themes (time 0) lead.
		return (t1.rank != t2.rank) ? t1.rank - t2.rank : t1.installTime.compareTo(t2.installTime);
	}
}
