/*
 * Toggles an app's protection on a list tap and keeps three records in step: Main.selectedPackages
 * holds the package name, AppConstants.protectedApps holds the row index, and the row's
 * isProtected flag drives its display. The tapped position is mapped through FilterIndex into
 * items, the list is redrawn, and Main.runPendingTask then runs once all three agree.
 */
package de.peldevel.apk.protectedapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import de.peldevel.apk.protectedapps.adapter.AppInfo;
import de.peldevel.apk.protectedapps.adapter.AppListAdapter;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.FilterIndex;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

import java.util.ArrayList;

/**
 * Item click on Main's app list (the chooser): a tap selects or deselects the app and saves the
 * selection through Main.runPendingTask. Selecting the home launcher, the app that hosts the home
 * screen, also shows a note.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final Main main;
	/**
	 * Holds every row in unfiltered order; FilterIndex results index into it.
	 */
	private final ArrayList items;

	ItemClickListener(Main main, ArrayList items) {
		this.main = main;
		this.items = items;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position counts the filtered rows; FilterIndex maps it back to the index in items.
		final int index = FilterIndex.getAt(position);
		// A negative or too large result from FilterIndex.getAt ends the tap with nothing changed.
		if (index < 0 || index >= items.size()) return;

		final AppInfo appInfo = (AppInfo) items.get(index);

		// Membership in selectedPackages, not isProtected, decides whether this tap adds or
		// removes.
		if (Main.selectedPackages.contains(appInfo.packageName)) {

			Main.selectedPackages.remove(appInfo.packageName);
			// Boxing selects remove(Object), so the entry equal to index is removed rather than
			// the element at position index.
			AppConstants.protectedApps.remove(Integer.valueOf(index));
			appInfo.isProtected = false;
			Main.logMessageIf("[SELECT] remove r"+index+": "+appInfo.packageName, AppConstants.debugSelect);

		} else {

			Main.selectedPackages.add(appInfo.packageName);
			AppConstants.protectedApps.add(index);
			appInfo.isProtected = true;
			Main.logMessageIf("[SELECT] add r"+index+": "+appInfo.packageName, AppConstants.debugSelect);

			// The note appears only when protection is added, never when it is removed.
			if (isHomeLauncher(appInfo.packageName)) showHostDialog();
		}

		final ListAdapter adapter = main.currentAdapter();
		if (adapter instanceof AppListAdapter) ((AppListAdapter) adapter).notifyDataSetChanged();

		VibrationSettings.vibrate(Main.appContext);
		Main.runPendingTask();
	}

	/**
	 * Compares against the activity that resolves for ACTION_MAIN with CATEGORY_HOME; no match, a
	 * null result or any exception gives false.
	 */
	private boolean isHomeLauncher(String packageName) {

		try {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			final ResolveInfo info = main.getPackageManager().resolveActivity(intent, 0);
			return info != null && info.activityInfo != null && packageName.equals(info.activityInfo.packageName);
		} catch (Throwable ignored) {}

		return false;
	}

	private void showHostDialog() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle(main.getString(R.string.app_name));
		builder.setMessage(main.getString(R.string.main__host_selected));
		builder.setPositiveButton(main.getString(R.string.ok), new HostDialogOkListener(this));
		builder.setCancelable(true);
		builder.setOnCancelListener(new HostDialogCancelListener(this));

		try {
			// A failure to show the dialog is swallowed, so the selection stays saved.
			builder.create().show();
		} catch (Throwable ignored) {}
	}
}
