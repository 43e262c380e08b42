/*
 * Gives the preference keys and base resource array for the default emoji style; subclasses swap
 * prefix and array, so each style keeps its recents, type and pages apart, e.g. emoji5_recent.
 */
package com.fenvivel.emojikeyboard.emoji;

import com.fenvivel.emojikeyboard.ArrayRes;

public class EmojiPrefs {

    public final String getRecentKey()
    {
      return getPrefix() + "recent";
    }

    public final String getPageKey(int page)
    {
      return getPrefix() + "cur_page_in_" + page;
    }

    public final String getTypeKey()
    {
      return getPrefix() + "cur_type";
    }

    public int getResArrayId()
    {
      return ArrayRes.emojiDefault;
    }

    public boolean usesOldStyle()
    {
      return false;
    }

    public String getPrefix()
    {
      return "emoji5_";
    }
}
