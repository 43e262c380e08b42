package com.fenvivel.emojikeyboard;

/**
 * 布局相关类.
 */
public final class LayoutIds {
    /**
     * Each ID must correspond to a layout in compiled resources.
     */
    public static final int buttonLayout = 2131492892;
    public static final int iconLayout = 2131492891;
    public static final int rowLayout = 2131492864;
    public static final int cellLayout = 2131492865;
}
