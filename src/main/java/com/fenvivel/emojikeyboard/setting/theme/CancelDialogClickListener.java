/*
 * Handles the negative button of the theme purchase dialog; it does nothing, because an
 * AlertDialog button already dismisses the dialog.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final ThemeListAdapter adapter;
	
	CancelDialogClickListener(ThemeListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Ignored
	}
}
