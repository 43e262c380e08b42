// Stand-in for the licence service: error codes a licence check can report.
package com.android.vending.licensing;

// These are the application error codes.
public enum m_2 {
    INVALID_PACKAGE_NAME,
    NON_MATCHING_UID,
    NOT_MARKET_MANAGED,
    CHECK_IN_PROGRESS,
    INVALID_PUBLIC_KEY,
    MISSING_PERMISSION
}
