package com.fenvivel.emojikeyboard;

import android.app.Activity;

/**
 * 键盘Test Activity。
 */
public class TestActivity extends Activity {
}
