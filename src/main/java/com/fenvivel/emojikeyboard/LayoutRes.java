/*
 * Aliases generated layout resource ids so that screens and views can inflate their layouts
 * through one class. Each value is an id for setContentView or LayoutInflater.inflate, not a view
 * or a layout object.
 */
package com.fenvivel.emojikeyboard;

/**
 * 布局资源ID.
 */
public final class LayoutRes {
    public static final int ABOUT = R.layout.about;
    public static final int GUIDE = R.layout.guide;
    public static final int IAP = R.layout.iap;
    public static final int IME_DIALOG = R.layout.ime_dialog;
    public static final int emojiPage = R.layout.emoji_page;
    public static final int emojiPanel = R.layout.emoji_panel;
    public static final int guidePage = R.layout.guide_page;
    public static final int guideIntro = R.layout.guide_intro;
    public static final int guideFeature = R.layout.guide_feature;
    public static final int guidePlugin = R.layout.guide_plugin;
    public static final int purchaseIntro = R.layout.purchase_intro;
    public static final int themeActivity = R.layout.theme_activity;
    public static final int themeFooter = R.layout.theme_footer;
    public static final int themeListHeader = R.layout.theme_list_header;
    public static final int themeListItem = R.layout.theme_list_item;
}
