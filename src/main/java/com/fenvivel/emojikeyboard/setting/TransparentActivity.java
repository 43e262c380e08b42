/*
 * Shows the system input method picker over an activity with no layout of its own and finishes
 * once the picker is gone. Its finish returns request code 2 to the activity that started it, and
 * InputMethodDialog.onResult handles that code by closing or re-showing its dialog.
 */
package com.fenvivel.emojikeyboard.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

public class TransparentActivity extends Activity {
    int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            resumeCount++;

            // focus comes back the second time once the picker is closed
            if (2 == resumeCount) {

                finish();

            }
        }
    }
}
