/*
 * Usage record for one emoji, serialized inside EmojiLogic's saved recent map.
 */
package com.fenvivel.emojikeyboard.emoji;

import java.io.Serializable;

public final class RecentEmoji implements Serializable {
	/**
	 * Saved maps deserialize only while this value matches.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * recordRecent increments this, so the first use gives 1.
	 */
	public Integer count = Integer.valueOf(0);
	public String emojiKey;
	public Long lastUsed;

	public RecentEmoji(String emojiKey) {
		this.emojiKey = emojiKey;
		this.lastUsed = Long.valueOf(System.currentTimeMillis());
	}
}
