/*
 * Launches an app when its row in the app list is long-pressed. It vibrates first, then maps the
 * visible row through FilterIndex to an index in the shared items list. It then queries the
 * device's launcher activities and starts the first one whose package name matches that AppInfo's
 * packageName, ignoring case, in a new task. Any exception shows the failed string through
 * PrefsHelper.showMessage instead.
 */
package de.peldevel.apk.protectedapps;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.adapter.AppInfo;
import de.peldevel.apk.protectedapps.util.FilterIndex;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

import java.util.ArrayList;
import java.util.List;

class LaunchItemLongClickListener implements
        android.widget.AdapterView.OnItemLongClickListener {

    final Main activity;
    /**
     * The unfiltered list of AppInfo; it is indexed by FilterIndex results, not by visible row
     * positions.
     */
    private final ArrayList items;

    LaunchItemLongClickListener(final Main activity, final ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public boolean onItemLongClick(final AdapterView<?> p1, final View p2,
            final int position, final long p4) {

        // Position is a visible row. FilterIndex turns it into an index into items, the same
        // mapping AppListAdapter uses.
        final int index = FilterIndex.getAt(position);
        VibrationSettings.vibrate(Main.appContext);

        try {
            Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
            queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            queryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            final List pkgAppsList = Main.appContext.getPackageManager()
                    .queryIntentActivities(queryIntent, 0);
            for (final Object obj : pkgAppsList) {
                ResolveInfo info = (ResolveInfo) obj;
                // Only the package is compared, so a package with several launcher activities
                // starts whichever the query lists first.
                if (info.activityInfo.packageName
                        .equalsIgnoreCase(((AppInfo) items.get(index)).packageName)) {

                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.setComponent(new ComponentName(
                            info.activityInfo.packageName, info.activityInfo.name));
                    // setFlags replaces all flags. NEW_TASK is needed because the application
                    // context, not an activity, starts it.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Main.appContext.startActivity(launchIntent);
                    break;
                }
            }

        } catch (final Exception e) {
            // This covers a failed query or launch and an index out of range in items.
            PrefsHelper.showMessage(Main.appContext, activity.getString(R.string.failed));
        }

        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
}
