/*
 * Keyboard view that turns long presses on a few keys into different key codes sent to the action
 * listener, and leaves all other long presses to KeyboardView.
 */
package com.fenvivel.emojikeyboard;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvivel.emojikeyboard.ui.frame.KeyStateSets;
import com.fenvivel.emojikeyboard.ui.frame.Keyboard;
import com.fenvivel.emojikeyboard.ui.frame.KeyboardView;

/**
 * 拉丁语键盘View。
 */
public class LatinKeyboardView extends KeyboardView {
    /**
     * 构造函数。
     * @param context 上下文。
     * @param attrs 自定义属性。
     */
    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数。
     * @param context 上下文。
     * @param attrs 自定义属性。
     * @param defStyle 样式。
     */
    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 长按特殊键时改为发送对应的键码。 */
    @Override
    protected final boolean onLongPress(KeyStateSets keyStateSets) {
        boolean handled = true;
        // Only the first code of the pressed key is checked; both KEYCODE_CANCEL and -9 send
        // SoftKeyboard.KEYCODE_OPTIONS.
        if (keyStateSets.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener().onKey(SoftKeyboard.KEYCODE_OPTIONS, null);
        } else if (keyStateSets.codes[0] == -9) {
            getOnKeyboardActionListener().onKey(SoftKeyboard.KEYCODE_OPTIONS, null);
        } else if (keyStateSets.codes[0] == -122) {
            getOnKeyboardActionListener().onKey(-123, null);
        } else {
            // Keys that are not remapped fall back to the base behaviour, whose result is
            // returned; remapped keys always report handled.
            handled = super.onLongPress(keyStateSets);
        }
        return handled;
    }
}
