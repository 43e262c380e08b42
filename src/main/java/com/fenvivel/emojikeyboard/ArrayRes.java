package com.fenvivel.emojikeyboard;

/**
 * 数组资源ID. Each emoji id is the first of five consecutive category arrays.
 */
public final class ArrayRes {
    public static final int emojiDefault = R.array.emoji_sb_1;
    public static final int emojiAndroid4 = R.array.emoji_android4_1;
    public static final int emojiIphone = R.array.emoji_iphone_1;
    public static final int emojiIconNames = R.array.emoji_icon_names;
    public static final int moreThemesChoices = R.array.more_themes_choices;
}
