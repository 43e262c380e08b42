/*
 * Exposes the generated app name string id through one constant.
 */
package com.fenvivel.emojikeyboard;

/**
 * 应用名称字符串ID。
 */
public final class AppStringIds {
    public static final int appName = R.string.app_name;
}
