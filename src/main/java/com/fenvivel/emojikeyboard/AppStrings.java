package com.fenvivel.emojikeyboard;

import android.content.Context;

/**
 * 字符串相关工具类。
 */
public final class AppStrings {

    /**
     * 根据Resource id获取字符串。
     * @param context   上下文。
     * @param resId     Resource id。
     * @return          对应该Resource id的字符串。
     */
    public static String getAppString(Context context, final int resId) {
        // The app name is passed as the format argument for a placeholder in the string.
        return context.getString(resId, context.getString(AppStringIds.appName));
    }

}
