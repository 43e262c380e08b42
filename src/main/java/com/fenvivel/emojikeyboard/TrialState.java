/*
 * Holds static licensing and trial state shared across the app: a stored trial start time checked
 * against a seven-day window, and isLicensed, which answers from licenseMode and the licensed
 * flag.
 */
package com.fenvivel.emojikeyboard;

import android.content.Context;

import app.resource.ResourceHelper;

/**
 * 保持试用状态的类。
 */
public final class TrialState {
    /** 共有key。 */
    public static String publicKey = "YOUR_DEFAULT_LICENSE_PUBLIC_KEY";

    /** 试用开始时间。 */
    public static long trialStartTime = 0;

    /** 试用到期时间(7天)。 */
    private static final long DOLLAR_TRIAL = (long) (7 * 24 * 60 * 60 * 1000L);

    /** 应用程序ID。 */
    public static String appId = "";

    /** 是否已购买。</br>true：已购买，false：未购买。 */
    public static boolean licensed       = false;

    /** License模式。1：始终视为已购买，2：以licensed为准，其他：未购买。 */
    public static int licenseMode           = 2;

    static {
        // When the class loads, the static block replaces the values that the field initializers
        // gave publicKey and appId.
        publicKey = "YOUR_LICENSE_PUBLIC_KEY";
        appId = "YOUR_APP_ID";
    }

    /**
     * 启动试用模式。
     */
    public static void startTrialIfNeeded(Context context) {
        // The stored value wins; the current field value is only the default when no preference
        // exists.
        trialStartTime = ResourceHelper.getLongPref(context, "KEY_TRIAL_USE_TIME", trialStartTime);
        // 首次使用时保存试用开始时间。
        if (trialStartTime == 0){
            trialStartTime = System.currentTimeMillis();
            ResourceHelper.putLongPref(context, "KEY_TRIAL_USE_TIME", trialStartTime);
        }
    }

    /**
     * 试用是否终了。
     * @return 试用是否终了。true：已结束。
     */
    public static boolean isTrialExpired() {
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; if startTrialIfNeeded never ran,
        // trialStartTime stays 0 and this returns true.
        return (System.currentTimeMillis() - trialStartTime) > DOLLAR_TRIAL;
    }

    /**
     * 判断是否被购买。
     * @return 是否被购买。
     */
    public static boolean isLicensed() {
        if (licenseMode == 1) {
            return true;
        } else if (licenseMode == 2) {
            return licensed;
        } else {
            return false;
        }
    }

}
