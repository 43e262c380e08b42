/*
 * Receives text and key codes forwarded from the emoji panel's key events.
 */
package com.fenvivel.emojikeyboard.emoji;

public interface EmojiCallback {
	
	void onText(CharSequence cs);
	
	void onCode(int code);

	void onCodeDelete(int code);

	void onPageSelected(int code);

}
