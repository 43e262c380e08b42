/*
 * Keeps the theme list current while the Theme screen is open by listening for package installs
 * and removals. Only packages that ThemeResolver classifies as themes are handled. An added
 * package is loaded into the display list and a removed one is dropped from it, and then the list
 * is rebuilt and redrawn.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.LinkedList;

import app.resource.ThemeResolver;

public class PackageManReceiver extends BroadcastReceiver {
	final ThemeListAdapter adapter;
	
	public PackageManReceiver(ThemeListAdapter themeListAdapter, Context context) {
		adapter = themeListAdapter;
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		// Registering in the constructor means the owner must unregister later, which
		// ThemeListAdapter.unregister does.
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			return;
		}
		
		// The data string has the form package:<name>, and 8 is the length of "package:", so only
		// the package name is left.
		String packageName = intent.getDataString().substring(8);
		int themeType = ThemeResolver.themeTypeOf(packageName);
		
		if (themeType == -1) {
			return;
		}
		
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			adapter.refreshPackage(context, themeType, packageName, adapter.displayItems);
		}
		else {
			// Walking backwards keeps the indices of unvisited items valid while items are
			// removed.
			for (int i = adapter.displayItems.size() - 1; i >= 0; i--) {
				ThemeItem item = adapter.displayItems.get(i);
				if (TextUtils.equals(packageName, item.packageName)) {
					adapter.displayItems.remove(i);
				}
			}
		}
		
		// A new list is used because updateItems clears displayItems before it reads its argument.
		LinkedList<ThemeItem> installedItems = new LinkedList<ThemeItem>();
		for (ThemeItem item : adapter.displayItems) {
			if (item.installed)
				installedItems.add(item);
		}
		adapter.updateItems(installedItems);
		adapter.notifyDataSetChanged();
	}
}
