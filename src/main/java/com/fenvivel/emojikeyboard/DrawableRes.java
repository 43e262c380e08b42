package com.fenvivel.emojikeyboard;

/**
 * 图片资源ID. guideFeature is the first of three consecutive ids; the random emoji run from
 * randomEmojiFirst up to randomEmojiLast, which is excluded.
 */
public final class DrawableRes {
    public static final int btn_suggestion_background = R.drawable.btn_suggestion_background;
    public static final int guideIndicator = R.drawable.guide_indicator;
    public static final int guideFeature = R.drawable.guide_feature_0;
    public static final int randomEmojiFirst = R.drawable.random_emoji_0;
    public static final int randomEmojiLast = R.drawable.random_emoji_3 + 1;
    public static final int themeDownload = R.drawable.theme_download;
    public static final int themeIncompatible = R.drawable.theme_incompatible;
}
