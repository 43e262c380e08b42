/*
 * Aliases generated view ids so that code can look views up through one class. Each value is the
 * id itself, so it can go straight to findViewById or be compared with View.getId(). Upper-case
 * and camel-case names are both plain ids of the same kind. Only the first guide step is named;
 * the other steps are reached by offset from it.
 */
package com.fenvivel.emojikeyboard;

/**
 * View ID. guideStep is the first of four consecutive ids.
 */
public final class IdRes {
    public static final int ENABLE = R.id.enable;
    public static final int SELECT = R.id.select;
    public static final int PAGER = R.id.pager;
    public static final int PREV_BUTTON = R.id.prev_button;
    public static final int NEXT_BUTTON = R.id.next_button;
    public static final int INDICATOR = R.id.indicator;
    public static final int CLOSE = R.id.close;
    public static final int BUY = R.id.buy;
    public static final int SUCCESS = R.id.success;
    public static final int LOADING = R.id.loading;
    public static final int MESSAGE = R.id.message;
    public static final int guideTitle = R.id.guide_title;
    /**
     * guideStep + n, with n from 0 to 3, reaches the four step views, so this only holds while the
     * generated ids of those four views stay consecutive and in order; a step id placed out of
     * order would make the offset land on an unrelated view.
     */
    public static final int guideStep = R.id.guide_step_0;
    public static final int guideContent = R.id.guide_content;
    public static final int guideIntroContent = R.id.guide_intro_content;
    public static final int pluginButton = R.id.plugin_button;
    public static final int featureTitle = R.id.feature_title;
    public static final int featureDescription = R.id.feature_description;
    public static final int featureImage = R.id.feature_image;
    public static final int featureCategory = R.id.feature_category;
    public static final int purchaseMessage = R.id.purchase_message;
    public static final int purchaseButton = R.id.purchase_button;
    public static final int purchaseClose = R.id.purchase_close;
    public static final int emojiTabs = R.id.emoji_tabs;
    public static final int emojiBackground = R.id.emoji_background;
    public static final int tipsContainer = R.id.tips_container;
    public static final int emojiPager = R.id.emoji_pager;
    public static final int pageIndicator = R.id.page_indicator;
    public static final int recentLabel = R.id.recent_label;
    public static final int recentTips = R.id.recent_tips;
    public static final int themeList = R.id.theme_list;
    public static final int themeHeaderTitle = R.id.theme_header_title;
    public static final int themePreview = R.id.theme_preview;
    public static final int themeTitle = R.id.theme_title;
    public static final int themeStatusIcon = R.id.theme_status_icon;
    public static final int themeRankBadge = R.id.theme_rank_badge;
    public static final int themeCheckBox = R.id.theme_check_box;
}
