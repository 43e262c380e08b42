/*
 * Aliases generated dimension resource ids; each constant is an id to pass to calls such as
 * Resources.getDimensionPixelSize, not a size in pixels, so a caller that uses it directly as a
 * length gets a meaningless number.
 */
package com.fenvivel.emojikeyboard;

/**
 * 尺寸资源ID.
 */
public final class DimenResources {
    public static final int arrowKeyHeight = R.dimen.arrow_key_height;
    public static final int keyboardExtraHeight = R.dimen.keyboard_extra_height;
    public static final int suggestStripHeight = R.dimen.suggest_strip_height;
    public static final int emojiTabBarHeight = R.dimen.emoji_tab_bar_height;
    public static final int emojiIndicatorHeight = R.dimen.emoji_indicator_height;
    public static final int candidateTextSize = R.dimen.candidate_text_size;
    public static final int candidateVerticalPadding = R.dimen.candidate_vertical_padding;
}
