/*
 * Builds and shows the dialog that guides the user to enable this app's input method and make it
 * the default. The enable button opens the system IME settings (request code 1). The select button
 * hides the dialog and starts TransparentActivity to show the picker (request code 2). Results
 * return through the owning activity, which calls onResult and onFocusChanged so the buttons are
 * re-checked against the current system state. Dismissal runs through DialogDismissListener to
 * onDismissed and then to the ImeDialogCallback.
 */
package com.fenvivel.emojikeyboard.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.fenvivel.emojikeyboard.AppStrings;
import com.fenvivel.emojikeyboard.IdRes;
import com.fenvivel.emojikeyboard.LayoutRes;
import com.fenvivel.emojikeyboard.StringRes;

public final class InputMethodDialog {
    Activity activity;
    AlertDialog dialog;
    public Button enableButton;
    Button selectButton;

    private ImeDialogCallback listener;

    public InputMethodDialog(Activity activity, ImeDialogCallback listener) {
        this.activity = activity;
        this.listener = listener;

        View view = LayoutInflater.from(activity).inflate(LayoutRes.IME_DIALOG, null);

        this.enableButton = (Button) view.findViewById(IdRes.ENABLE);
        this.enableButton.setText(AppStrings.getAppString(activity, StringRes.ENABLE_IME_BUTTON));
        // Enable can be clicked only while no enabled input method belongs to this package.
        this.enableButton.setEnabled(!isImeEnabled(activity));
        this.enableButton.setOnClickListener(new ImeSettingsClickListener(this));

        this.selectButton = (Button) view.findViewById(IdRes.SELECT);
        this.selectButton.setText(AppStrings.getAppString(activity, StringRes.SELECT_IME_BUTTON));
        this.selectButton.setOnClickListener(new TransparentActivityClickListener(this));

        this.dialog = new AlertDialog.Builder(activity)
                .setTitle(AppStrings.getAppString(activity, StringRes.TITLE))
                .setNegativeButton(StringRes.CANCEL, new DialogCancelListener(this))
                .create();
        // The custom view is attached after create() and before show(), so it is there on the
        // first display.
        this.dialog.setView(view);
        // Outside touches cannot close the dialog; it closes through the cancel button, the back
        // key, or the checks in onResult and onFocusChanged.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        this.dialog.setOnDismissListener(new DialogDismissListener(this));
    }

    public static boolean isDefaultImeSelected(Context context) {
        // DEFAULT_INPUT_METHOD holds the default IME as a component name, the package followed by
        // '/' and the class, so a prefix match on the package name detects this app's service; an
        // unset value becomes "" and yields false.
        String defaultIme = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        defaultIme = defaultIme == null ? "" : defaultIme;

        Log.v("input_method", defaultIme);

        return defaultIme.startsWith(context.getPackageName());
    }

    private static boolean isImeEnabled(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        String pkgName = context.getApplicationInfo().packageName;
        boolean isEnabled = false;
        // Matches on package name only, so any input method service of this package counts as
        // enabled.
        for (int i = 0; i < imm.getEnabledInputMethodList().size(); i++) {
            if (imm.getEnabledInputMethodList().get(i).getPackageName().equals(pkgName)) {
                isEnabled = true;
                break;
            }
        }
        return isEnabled;
    }

    /**
     * The callback runs first, then the listener is removed and the dialog reference dropped,
     * which leaves this object without a dialog.
     */
    final void onDismissed() {
        this.listener.onImeDialogDismissed();
        this.dialog.setOnDismissListener(null);
        this.dialog = null;
    }

    /**
     * Both buttons are re-checked for any request code. Code 2, the return from
     * TransparentActivity, also dismisses the dialog when this app is now the default (select
     * disabled); otherwise it re-shows the dialog that TransparentActivityClickListener hid.
     */
    public final void onResult(int requestCode) {
        this.enableButton.setEnabled(!isImeEnabled(this.activity));
        this.selectButton.setEnabled(!isDefaultImeSelected(this.activity));
        switch (requestCode) {
        case 2:
            if (!this.selectButton.isEnabled()) {
                this.dialog.dismiss();
            } else {
                this.dialog.show();
            }
            break;
        }
    }

    /**
     * Runs each time the owning window's focus changes, e.g. after the picker closes, and on
     * regained focus dismisses the dialog once this app is the default IME.
     */
    public final void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            this.enableButton.setEnabled(!isImeEnabled(activity));
            this.selectButton.setEnabled(!isDefaultImeSelected(activity));

            if (isDefaultImeSelected(activity)) {
                dialog.dismiss();
            }
        }
    }
}
