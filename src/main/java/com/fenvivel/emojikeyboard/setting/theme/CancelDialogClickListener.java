package com.fenvivel.emojikeyboard.setting.theme;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final ThemeListAdapter adapter;
	
	CancelDialogClickListener(ThemeListAdapter paramThemeListAdapter) {
		adapter = paramThemeListAdapter;
	}
	
	/**
	 * Does nothing. The dialog closes by itself after a button click.
	 */
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Ignored
	}
}
