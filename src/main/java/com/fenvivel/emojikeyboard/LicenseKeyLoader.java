/*
 * Sets TrialState's license mode, public key and app ID on the first init call; later calls return
 * without changing anything.
 */
package com.fenvivel.emojikeyboard;

/**
 * 内置License key。
 */
public final class LicenseKeyLoader {
    /** 是否已初始化。 */
    private static boolean initialized = false;

    /**
     * 初始化，只执行一次。
     */
    public static void init() {
        if (!initialized) {
            initialized = true;
            TrialState.licenseMode = 2;
            TrialState.publicKey = "YOUR_LICENSE_PUBLIC_KEY";
            TrialState.appId = "YOUR_APP_ID";
        }
    }
}
