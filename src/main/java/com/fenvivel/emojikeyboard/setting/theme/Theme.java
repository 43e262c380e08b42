/*
 * Hosts the theme picker, a list view backed by ThemeListAdapter with a footer that opens the
 * store dialog. Item taps go to the adapter, and the package receiver of the adapter is released
 * in onDestroy.
 */
package com.fenvivel.emojikeyboard.setting.theme;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvivel.emojikeyboard.IdRes;
import com.fenvivel.emojikeyboard.LayoutRes;
import com.fenvivel.emojikeyboard.StringRes;

public class Theme extends Activity implements AdapterView.OnItemClickListener {
	ListView themeList;
	ThemeListAdapter themeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(StringRes.themeActivityTitle);
		setContentView(LayoutRes.themeActivity);
		
		themeList = (ListView) findViewById(IdRes.themeList);
		
		View footer = LayoutInflater.from(this).inflate(LayoutRes.themeFooter, null);
		// The footer is added before setAdapter, as older ListView versions require; its position
		// equals the item count of the adapter, which onThemeClick treats as the store entry.
		themeList.addFooterView(footer);
		
		themeList.setAdapter(themeAdapter = new ThemeListAdapter(this));
		themeList.setOnItemClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (themeAdapter != null) {
			// Unregistering stops package broadcasts from reaching an adapter whose activity is
			// gone.
			themeAdapter.unregister();
			themeAdapter = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		themeAdapter.onThemeClick(position);
	}
	
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId ()) {
        // The home button in the action bar closes the screen.
        case android.R.id.home:
        	this.finish();
			break;
        }

		return super.onOptionsItemSelected (item);
    }
}
