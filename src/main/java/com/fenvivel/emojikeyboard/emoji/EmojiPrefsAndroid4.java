/*
 * Emoji style with its own arrays and key prefix, whose old-style keys IconLoadTask leaves as
 * text.
 */
package com.fenvivel.emojikeyboard.emoji;

import com.fenvivel.emojikeyboard.ArrayRes;

public final class EmojiPrefsAndroid4 extends EmojiPrefs {
	@Override
	public final int getResArrayId() {
		return ArrayRes.emojiAndroid4;
	}

	@Override
	public final boolean usesOldStyle() {
		return true;
	}

	@Override
	public final String getPrefix() {
		return "emojiAndroid4_";
	}
}
