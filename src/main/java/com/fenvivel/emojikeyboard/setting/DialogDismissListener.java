/*
 * Forwards the AlertDialog's dismissal to its InputMethodDialog, which notifies its owner and
 * drops its dialog reference.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

    final InputMethodDialog owner;

    DialogDismissListener(InputMethodDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.onDismissed();
    }
}
