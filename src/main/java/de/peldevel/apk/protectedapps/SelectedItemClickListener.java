package de.peldevel.apk.protectedapps;

import android.view.View;
import android.widget.AdapterView;

import de.peldevel.apk.protectedapps.adapter.AppInfo;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.FilterIndex;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * A tap on an app in the selected list deselects it: it leaves Main's selection, the selection
 * is saved, and the list is shown again near the same place.
 */
class SelectedItemClickListener implements AdapterView.OnItemClickListener {

	final Selected selected;

	SelectedItemClickListener(Selected selected) {
		this.selected = selected;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		VibrationSettings.vibrate(selected.context);

		final int index = FilterIndex.getAt(position);
		if (index < 0 || index >= selected.items.size()) return;

		final AppInfo appInfo = selected.items.get(index);
		Main.selectedPackages.remove(appInfo.packageName);
		appInfo.isProtected = false;

		// protectedApps holds positions in Main.cachedList.
		final int cachedIndex = Main.cachedList == null ? -1 : Main.cachedList.indexOf(appInfo);
		AppConstants.protectedApps.remove(Integer.valueOf(cachedIndex));

		Main.runPendingTask();

		selected.selection = position > 0 ? position - 1 : 0;
		selected.populateList();
	}
}
