/*
 * Orders recents by count, highest first, and breaks ties by lastUsed, newest first; e.g. counts 5
 * and 3 put 5 first.
 */
package com.fenvivel.emojikeyboard.emoji;

import java.util.Comparator;

final class RecentComparator implements Comparator {
	final EmojiLogic logic;

	RecentComparator(EmojiLogic logic) {
		this.logic = logic;
	}

	@Override
	public final int compare(Object first, Object second) {
		RecentEmoji recentEmoji1 = (RecentEmoji) first;
		RecentEmoji recentEmoji2 = (RecentEmoji) second;
		return recentEmoji1.count.equals(recentEmoji2.count) ? recentEmoji2.lastUsed
				.compareTo(recentEmoji1.lastUsed) : recentEmoji2.count
				.compareTo(recentEmoji1.count);
	}
}
