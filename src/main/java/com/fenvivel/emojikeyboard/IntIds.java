package com.fenvivel.emojikeyboard;

/**
 * 资源ID.
 */
public final class IntIds {
    /**
     * These must stay in sync with the compiled resource IDs.
     */
    public static final int keyWidth = 2131099665;
    public static final int keyHeight = 2131099718;
    public static final int keyPadding = 2131099894;
    public static final int keyMargin = 2131099899;
    public static final int PREFERENCES = R.xml.preferences;
}
