/*
 * Scans installed packages on a background thread for theme packs and hands the merged list to the
 * UI thread for display.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import android.content.pm.PackageInfo;

import java.util.LinkedList;
import java.util.List;

import app.resource.ThemeResolver;

final class InstalledThemesLoader extends Thread {
	final ThemeListAdapter adapter;
	final Theme theme;
	
	InstalledThemesLoader(ThemeListAdapter adapter, Theme theme) {
		this.adapter = adapter;
		this.theme = theme;
	}
	
	@Override
	public final void run() {
		super.run();
		final LinkedList<ThemeItem> installedItems = new LinkedList<ThemeItem>();
		// Works on a copy seeded with the app's own themes, so this thread never changes
		// displayItems.
		installedItems.addAll(adapter.installedThemes);
		
		List<PackageInfo> packages = theme.getPackageManager().getInstalledPackages(0);
		
		int i, count;
		for (i = 0, count = packages.size(); i < count; i++) {
			PackageInfo pi = packages.get(i);
			int themeType = ThemeResolver.themeTypeOf(pi.packageName);
			
			if (themeType == -1) {
				continue;
			}
			
			// refreshPackage replaces any entries for this package with ones loaded from the
			// package's own resources.
			adapter.refreshPackage(theme, themeType, pi.packageName, installedItems);
		}
		
		// The adapter may only be touched on the UI thread, so the update is posted there.
		theme.runOnUiThread(new UpdateListRunnable(this, installedItems));
	}
}
