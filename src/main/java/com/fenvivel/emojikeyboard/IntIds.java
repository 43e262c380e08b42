/*
 * Fixed integer resource IDs, plus the preferences XML ID taken from R.
 */
package com.fenvivel.emojikeyboard;

/**
 * 资源ID.
 */
public final class IntIds {
    public static final int emojiKeyTemplate = 2131099665;
    public static final int emojiTabs = 2131099718;
    public static final int keyPadding = 2131099894;
    public static final int pluginCompat = 2131099899;
    public static final int PREFERENCES = R.xml.preferences;
}
