/*
 * Adapts emoji-panel callbacks to SoftKeyboard: page changes, text and emoji codes go to matching
 * keyboard methods, and a delete code takes the keyboard's ordinary onKey path with a null second
 * argument.
 */
package com.fenvivel.emojikeyboard;

import com.fenvivel.emojikeyboard.emoji.EmojiCallback;

/**
 * SoftKeyboard Emoji面板监听器.
 */
final class KeyboardEmojiListener implements EmojiCallback {
    /**SoftKeyboard 键盘.*/
    private final SoftKeyboard keyboard;

    /**
     * 构造函数.
     * @param pKeyboard SoftKeyboard 键盘.
     */
    KeyboardEmojiListener(final SoftKeyboard pKeyboard) {
        keyboard = pKeyboard;
    }

    @Override
    public final void onPageSelected(final int group) {
        keyboard.onEmojiPageSelected(group);
    }

    @Override
    public final void onText(final CharSequence text) {
        keyboard.onText(text);
    }

    @Override
    public final void onCodeDelete(final int code) {
        keyboard.onKey(code, null);
    }

    @Override
    public final void onCode(final int code) {
        keyboard.onEmojiCode(code);
    }
}
