/*
 * Opens the system input method settings from the dialog's enable button, using request code 1 so
 * the result comes back to the owning activity's onActivityResult.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.fenvivel.emojikeyboard.AppStrings;
import com.fenvivel.emojikeyboard.StringRes;

final class ImeSettingsClickListener implements View.OnClickListener {

    final InputMethodDialog owner;

    ImeSettingsClickListener(InputMethodDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // On return, Setting passes code 1 to InputMethodDialog.onResult, which only refreshes
            // the two buttons.
            this.owner.activity.startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 1);
        } catch (ActivityNotFoundException e) {
            // Devices without that settings screen get a short toast instead of a crash.
            Toast
                    .makeText(
                            this.owner.activity,
                            AppStrings.getAppString(this.owner.activity, StringRes.IME_SETTINGS_NOT_FOUND),
                            Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
