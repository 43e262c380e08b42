/*
 * Lets the owner of an InputMethodDialog, such as Setting, drop its reference once the dialog is
 * dismissed.
 */
package com.fenvivel.emojikeyboard.setting;

public interface ImeDialogCallback {
    void onImeDialogDismissed();
}
