package com.fenvivel.emojikeyboard.emoji;

/**
 * Host-side receiver for the emoji text and key codes the panel emits.
 */
public abstract interface EmojiCallback {
	
	public abstract void onText(CharSequence cs);
	
	public abstract void onCode(int code);

	public abstract void onCodeDelete(int code);

	public void onPageSelected(int code);

}
