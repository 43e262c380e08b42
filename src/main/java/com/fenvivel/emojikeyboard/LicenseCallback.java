/*
 * Receives license-check results and writes them into SoftKeyboard's licenseAllowed and
 * licenseStatus fields. Allow sets licenseAllowed to true and leaves licenseStatus as it was. Deny
 * clears it and sets licenseStatus to "show". An error clears it and stores the error's text.
 */
package com.fenvivel.emojikeyboard;

import android.util.Log;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.m_2;

final class LicenseCallback implements LicenseCheckerCallback {

    /** 软键盘类。.  */
    private final SoftKeyboard keyboard;

    /**
     * 构造函数。
     * @param pKeyboard This.
     */
    LicenseCallback(final SoftKeyboard pKeyboard) {
        this.keyboard = pKeyboard;
    }

    /**
     * applicationError
     * @param errorCode errorCode.
     */
    @Override
    public void a(final m_2 errorCode) {
        Log.d("LicenseCheckerCallback", "LicenseCheckerCallback_applicationError" + " errorCode=" + errorCode.toString());
        // A CHECK_IN_PROGRESS result is only logged, so the earlier state stays untouched.
        if (errorCode != m_2.CHECK_IN_PROGRESS) {
            keyboard.licenseAllowed = false;
            keyboard.licenseStatus = errorCode.toString();
        }
    }

    /**
     * allow
     */
    @Override
    public void a() {
        Log.d("LicenseCheckerCallback", "LicenseCheckerCallback_allow");
        keyboard.licenseAllowed = true;
    }

    /**
     * dontAllow
     */
    @Override
    public void b() {
        Log.d("LicenseCheckerCallback", "LicenseCheckerCallback_dontAllow");
        keyboard.licenseAllowed = false;
        keyboard.licenseStatus = "show";
    }

}
