package com.android.vending.licensing;

/**
 * Licensing程序运行异常。
 */
public final class v_2 extends Exception {
    /**
     * Fixed serial version keeps serialized instances compatible between builds.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 构造函数。
     */
    public v_2() {
        super();
    }

    /**
     * 构造函数。
     * @param message 异常信息。
     */
    public v_2(String message) {
        super(message);
    }

}
