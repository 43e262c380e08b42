/*
 * Checked exception for licensing failures, made either with no message or with a message string.
 */
package com.android.vending.licensing;

/**
 * Licensing程序运行异常。
 */
public final class LicensingException extends Exception {
    /**
     * Fixed serialization version for this Serializable type.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 构造函数。
     */
    public LicensingException() {
        super();
    }

    /**
     * 构造函数。
     * @param message 异常信息。
     */
    public LicensingException(String message) {
        super(message);
    }

}
