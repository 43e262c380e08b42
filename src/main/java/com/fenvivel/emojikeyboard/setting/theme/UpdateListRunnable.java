/*
 * Runs on the UI thread with the finished list from the loader, rebuilding the display and
 * refreshing the check marks there.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import java.util.LinkedList;

final class UpdateListRunnable implements Runnable {
	final InstalledThemesLoader loader;
	final LinkedList<ThemeItem> list;
	
	UpdateListRunnable(InstalledThemesLoader loader, LinkedList<ThemeItem> installedItems) {
		this.loader = loader;
		list = installedItems;
	}
	
	@Override
	public final void run() {
		// Update
		loader.adapter.updateItems(list);
		loader.adapter.notifyDataSetChanged();
	}
}
