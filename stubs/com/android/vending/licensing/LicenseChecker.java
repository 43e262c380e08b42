// Stand-in for the licence service: the stand-in licence server always refuses,
// so every check answers "don't allow".
package com.android.vending.licensing;

import android.content.Context;

public final class LicenseChecker {
    private boolean checking;
    private boolean destroyed;

    public LicenseChecker(Context context, String publicKey) {
        // The stand-in keeps neither: its licence server does not look at them.
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        if (destroyed) {
            return;
        }
        if (checking) {
            callback.a(m_2.CHECK_IN_PROGRESS);
            return;
        }
        checking = true;
        try {
            callback.b();
        } finally {
            checking = false;
        }
    }

    public void onDestroy() {
        destroyed = true;
    }
}
