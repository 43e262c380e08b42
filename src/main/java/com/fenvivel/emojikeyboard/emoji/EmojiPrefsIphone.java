/*
 * Emoji style chosen when the setting equals ID, with its own arrays, the emoji6_ key prefix and
 * old style off.
 */
package com.fenvivel.emojikeyboard.emoji;

import com.fenvivel.emojikeyboard.ArrayRes;

public final class EmojiPrefsIphone extends EmojiPrefs {
    public static final String ID = "iphone";

    @Override
    public final int getResArrayId()
    {
      return ArrayRes.emojiIphone;
    }

    @Override
    public final String getPrefix()
    {
      return "emoji6_";
    }
}
