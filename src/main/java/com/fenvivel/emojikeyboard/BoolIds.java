/*
 * Aliases the generated boolean resource id that holds the arrow key default.
 */
package com.fenvivel.emojikeyboard;

/**
 * 布尔资源ID.
 */
public final class BoolIds {
    public static final int arrowKeyDefault = R.bool.arrow_key_default;
}
