/*
 * Handles InputMethodDialog's cancel button by doing nothing; the AlertDialog closes itself after
 * the click, which then reaches DialogDismissListener.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

    final InputMethodDialog owner;

    DialogCancelListener(InputMethodDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
