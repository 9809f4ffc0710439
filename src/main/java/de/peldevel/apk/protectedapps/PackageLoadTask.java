package de.peldevel.apk.protectedapps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import de.peldevel.apk.protectedapps.adapter.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * Loads the launchable apps, plus the packages the module logged without a launcher name
 * (Main.unnamedSet), into AppInfo rows. Labels and system flags come from Main's maps when known
 * and are added to them otherwise (which marks them dirty); icons come through Main.loadIcon.
 * The sorted list becomes Main.cachedList and is shown, then the Xposed check runs.
 */
class PackageLoadTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {

	final Main main;

	PackageLoadTask(Main main) {
		this.main = main;
	}

	@Override
	protected void onPreExecute() {

		try {
			main.progressDialog = ProgressDialog.show(main, "", main.getString(R.string.main__loading_apps), true, false);
		} catch (Throwable ignored) {}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<AppInfo> doInBackground(Void... params) {

		final PackageManager packageManager = main.getPackageManager();
		final TreeSet<String> packages = new TreeSet<String>();

		final Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		try {
			final List<ResolveInfo> resolved = packageManager.queryIntentActivities(launcherIntent, 0);
			for (ResolveInfo info : resolved) {
				packages.add(info.activityInfo.packageName);
			}
		} catch (Throwable ignored) {}

		final ArrayList<AppInfo> list = new ArrayList<AppInfo>();

		for (String packageName : packages) {
			list.add(buildItem(packageManager, packageName, false));
		}

		// Logged packages without a launcher entry are listed as "<package>", so they sort first.
		for (Object unnamed : main.unnamedSet) {

			final String packageName = (String) unnamed;
			if (!packages.contains(packageName)) {
				packages.add(packageName);
				list.add(buildItem(packageManager, packageName, true));
			}
		}

		Collections.sort(list, new AppLabelComparator(main));
		return list;
	}

	@SuppressWarnings("unchecked")
	private AppInfo buildItem(PackageManager packageManager, String packageName, boolean unnamed) {

		final AppInfo appInfo = new AppInfo();
		appInfo.packageName = packageName;

		String label = (String) main.labelMap.get(packageName);
		Boolean system = (Boolean) main.systemMap.get(packageName);

		if (label == null || system == null) {

			ApplicationInfo applicationInfo = null;
			try {
				applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			} catch (Throwable ignored) {}

			if (label == null) {
				label = unnamed || applicationInfo == null ? "<" + packageName + ">" : String.valueOf(packageManager.getApplicationLabel(applicationInfo));
				main.labelMap.put(packageName, label);
				main.dirty = true;
			}

			if (system == null) {
				system = applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
				main.systemMap.put(packageName, system);
				main.dirty = true;
			}
		}

		appInfo.label = label;
		appInfo.isSystem = system;
		appInfo.isProtected = Main.selectedPackages.contains(packageName);
		appInfo.icon = main.loadIcon(packageName);

		return appInfo;
	}

	@Override
	protected void onPostExecute(ArrayList<AppInfo> list) {

		try {
			main.progressDialog.dismiss();
		} catch (Throwable ignored) {}

		Main.cachedList = list;
		main.populateList(list);
		main.checkXposed();
	}
}
