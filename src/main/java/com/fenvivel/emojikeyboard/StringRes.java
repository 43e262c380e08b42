/*
 * Aliases generated string resource ids so that code can pass them to getString, dialogs and views
 * through one class. Some names stand for the first of a run of strings that callers reach by
 * adding an offset, which only holds while the generated ids of that run stay consecutive and in
 * order.
 */
package com.fenvivel.emojikeyboard;

/**
 * 字符串资源ID. featureCategory, featureDescription and featureTitle are each the first of three
 * consecutive ids, guideTitle the first of five.
 */
public final class StringRes {
    public static final int CANCEL = R.string.cancel;
    public static final int ENABLE_IME_BUTTON = R.string.enable_ime_button;
    public static final int IME_SETTINGS_NOT_FOUND = R.string.ime_settings_not_found;
    public static final int ON = R.string.on;
    public static final int OFF = R.string.off;
    public static final int SELECT_IME_BUTTON = R.string.select_ime_button;
    public static final int TITLE = R.string.title;
    public static final int appName = R.string.app_name;
    /**
     * A later item of each feature string is read as the constant + n, with n from 0 to 2.
     */
    public static final int featureCategory = R.string.feature_category_0;
    public static final int featureDescription = R.string.feature_description_0;
    public static final int featureTitle = R.string.feature_title_0;
    /**
     * guideTitle + n, with n from 0 to 4, gives the five guide titles.
     */
    public static final int guideTitle = R.string.guide_title_0;
    public static final int installedThemesHeader = R.string.installed_themes_header;
    public static final int moreThemesHeader = R.string.more_themes_header;
    public static final int moreThemesMessage = R.string.more_themes_message;
    public static final int moreThemesTitle = R.string.more_themes_title;
    /**
     * purchasePrompt is the message and purchaseButton the positive button of
     * SoftKeyboard.showBuyDialog; CANCEL is its negative button.
     */
    public static final int purchaseButton = R.string.purchase_button;
    public static final int purchaseIntro = R.string.purchase_intro;
    public static final int purchasePrompt = R.string.purchase_prompt;
    public static final int shareText = R.string.share_text;
    public static final int themeActivityTitle = R.string.theme_activity_title;
    public static final int themeIncompatible = R.string.theme_incompatible;
}
