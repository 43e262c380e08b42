package com.fenvivel.emojikeyboard;

/**
 * strings.xml文件相关的定义。
 */
public final class StringIds {
    /**
     * These IDs must match the compiled resources exactly.
     */
    public static final int defaultEffectOn = 2131427330;
    public static final int defaultTypeFont = 2131427361;
    public static final int trySomethingString = R.string.try_something;
    public static final int pressString = R.string.press_app;
    public static final int checkString = R.string.check_theme;
}
