/*
 * Empty final class that declares no members.
 */
package com.fenvivel.emojikeyboard;

public final class Constants {
}
