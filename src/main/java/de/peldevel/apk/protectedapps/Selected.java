/*
 * Shows the protected apps as a list. populateList sorts the shared AppConstants.protectedApps in
 * place. It then turns each index into the matching Main.cachedList entry and binds the result to
 * an AppListAdapter.
 */
package de.peldevel.apk.protectedapps;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import de.peldevel.apk.protectedapps.adapter.AppInfo;
import de.peldevel.apk.protectedapps.adapter.AppListAdapter;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

import java.util.ArrayList;
import java.util.Collections;

public class Selected extends ListActivity {
	ListView listView = null;
	int selection = 0;
	ArrayList<AppInfo> items = new ArrayList<AppInfo>();
	Context context = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.setup(this);
		
		setContentView(R.layout.selected);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new SelectedItemClickListener(this));
		
		populateList();
	}
	
	final void populateList() {
		// The shared list itself is sorted, so other readers also see the ascending order.
		Collections.sort(AppConstants.protectedApps);
		items = new ArrayList<AppInfo>();
		try {
			for (int index : (ArrayList<Integer>) AppConstants.protectedApps) {// exception can happen
				items.add((AppInfo) Main.cachedList.get(index));
			}
		} catch(Exception e) {
			finish();
		}
		setListAdapter(new AppListAdapter(context, R.layout.main_items, items, false));
		// The saved selection is applied only when the list has rows and the position is not
		// negative.
		if (listView.getCount() > 0 && selection >= 0)
			listView.setSelection(selection);
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		VibrationSettings.vibrate(context);
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
