/*
 * Gives each key a drawable state that the key background selects on. Sticky keys use the
 * checkable states, function keys the single state, and plain keys only pressed or nothing.
 */
package com.fenvivel.emojikeyboard.ui.frame;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

/**
 * One key, and the drawable states a key background is drawn in. Keys with a negative code are
 * function keys.
 */
public class KeyStateSets extends android.inputmethodservice.Keyboard.Key {
	public static final int[] PRESSED = { android.R.attr.state_pressed };
	public static final int[] KEY_IDLE = {};
	/**
	 * state_single marks a function key so that a theme can draw it differently from a letter key.
	 */
	public static final int[] FUNCTION_NORMAL = { android.R.attr.state_single };
	public static final int[] FUNCTION_PRESSED = { android.R.attr.state_single, android.R.attr.state_pressed };
	public static final int[] KEY_NORMAL = { android.R.attr.state_checkable };
	public static final int[] KEY_RELEASED = { android.R.attr.state_checkable, android.R.attr.state_checked };

	public KeyStateSets(android.inputmethodservice.Keyboard.Row parent) {
		super(parent);
	}

	public KeyStateSets(Resources res, android.inputmethodservice.Keyboard.Row parent, int x, int y,
			XmlResourceParser parser) {
		super(res, parent, x, y, parser);
	}

	@Override
	public int[] getCurrentDrawableState() {
		// Sticky is tested first, so a sticky key with a negative code uses the checkable states,
		// not the function ones. Example: a non-sticky key with code -5 that is held down gives
		// FUNCTION_PRESSED.
		if (sticky) {
			return on ? KEY_RELEASED : KEY_NORMAL;
		}
		if (codes[0] < 0) {
			return pressed ? FUNCTION_PRESSED : FUNCTION_NORMAL;
		}
		return pressed ? PRESSED : KEY_IDLE;
	}
}
