// Stand-in for the licence service: receives the result of a licence check.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
    /** Allow. */
    void a();

    /** Don't allow. */
    void b();

    /** Application error. */
    void a(m_2 errorCode);
}
