package com.fenvivel.emojikeyboard;

/**
 * 布局相关类.
 */
public final class LayoutIds {
    /**
     * Each ID must correspond to an integer in compiled resources.
     */
    public static final int keyboardHeightBase = 2131492892;
    public static final int defaultKeyboardHeight = 2131492891;
    public static final int emojiColumns = 2131492864;
    public static final int emojiRows = 2131492865;
}
