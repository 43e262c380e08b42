package com.fenvivel.emojikeyboard.ui.frame;

/**
 * Receives what KeyboardView makes of touches: press and release of every key, then either the
 * key's code or, for a key that carries text, that text.
 */
public interface OnKeyboardActionListener {
	void onPress(int primaryCode);

	void onRelease(int primaryCode);

	void onKey(int primaryCode, int[] keyCodes);

	void onText(CharSequence text);

	/** Returns true when the long press was used. */
	boolean onLongPress();
}
