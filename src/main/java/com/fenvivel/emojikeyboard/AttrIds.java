/*
 * Holds one fixed custom-attribute resource ID as a public constant.
 */
package com.fenvivel.emojikeyboard;

/**
 * 自定义属性资源ID。
 */
public final class AttrIds {
    public static final int attrId = 2130772103;
}
