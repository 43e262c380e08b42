/*
 * Handles the select button: hide() keeps the dialog alive so onResult can show it again on code
 * 2, and TransparentActivity then opens the picker.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.Intent;
import android.view.View;

final class TransparentActivityClickListener implements View.OnClickListener {
    final InputMethodDialog owner;

    TransparentActivityClickListener(InputMethodDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dialog.hide();
        this.owner.activity.startActivityForResult(new Intent(this.owner.activity, TransparentActivity.class), 2);
    }
}
