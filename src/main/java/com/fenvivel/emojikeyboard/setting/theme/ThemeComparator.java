/*
 * Orders theme items by rank, lowest first, then by install time, oldest first; for example, rank
 * 0 sorts before rank 1 whatever their times are.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import java.util.Comparator;

final class ThemeComparator implements Comparator {
	final ThemeListAdapter adapter;
	
	ThemeComparator(ThemeListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final int compare(Object first, Object second) {
		ThemeItem t1 = (ThemeItem) first;
		ThemeItem t2 = (ThemeItem) second;
		return (t1.rank != t2.rank) ? t1.rank - t2.rank : t1.installTime.compareTo(t2.installTime);
	}
}
