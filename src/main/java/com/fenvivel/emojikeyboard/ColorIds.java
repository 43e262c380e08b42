/*
 * Fixed colour resource IDs for the candidate strip's background and dividers.
 */
package com.fenvivel.emojikeyboard;

/**
 * 颜色资源ID.
 */
public final class ColorIds {
    public static final int candidateBackground = 2131230720;
    public static final int candidateDivider = 2131230721;
}
