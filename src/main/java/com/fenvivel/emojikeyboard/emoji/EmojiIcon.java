/*
 * Pairs an emoji with an icon name; resId stays 0 until IconLoadTask resolves it.
 */
package com.fenvivel.emojikeyboard.emoji;

public final class EmojiIcon {
	public String iconName;
	public int resId;
	final EmojiLogic owner;

	public EmojiIcon(EmojiLogic emojiLogic, String iconName) {
		owner = emojiLogic;
		resId = 0;
		this.iconName = iconName;
	}
}
