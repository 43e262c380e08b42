/*
 * Shows the about screen by inflating the ABOUT layout; it holds no other logic.
 */
package com.fenvivel.emojikeyboard.setting;

import android.app.Activity;
import android.os.Bundle;

import com.fenvivel.emojikeyboard.LayoutRes;

public class About extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.ABOUT);
    }
}
