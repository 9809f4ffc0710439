/*
 * Looks for companion packages and then shows a donate dialog. The constructor vibrates, then
 * scans launcher activities for packages matching two fixed names or the app's own package name
 * plus ".donator". It starts each match in a new task and sets donatorFound, which
 * DonateClickListener reads later. If nothing matches, the scan repeats over all ACTION_MAIN
 * activities without the launcher category. Finally it builds the dialog from the raw resource
 * named donate, inserting donation text unless PrefsHelper already marks the user as a donator.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

import java.util.List;

public class DonateDialog {

    Context context;

    /**
     * Set by either scan on its first match. DonateClickListener reads it to decide whether to
     * mark the user as a donator.
     */
    boolean donatorFound = false;
    
    public DonateDialog(final Context context, final boolean askDonate) {
    	this.context = context;

        VibrationSettings.vibrate(this.context);
        // Any throwable, from the query or from starting an activity, ends this scan silently.
        // donatorFound keeps the value it had reached before the throwable.
        try {
            Intent main = new Intent(Intent.ACTION_MAIN, null);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // For an app package a.b, this is a.b.donator.
            final String donationPkg = this.context.getPackageName() + ".donator";

            final List pkgAppsList = this.context.getPackageManager().queryIntentActivities(main, 0);
            int countDonator = 0;
            for (final Object obj : pkgAppsList) {
                ResolveInfo info = (ResolveInfo) obj;
                if(info.activityInfo.packageName.equalsIgnoreCase("com.example.apk.donator")
                        || info.activityInfo.packageName.equalsIgnoreCase(donationPkg)
                        || info.activityInfo.packageName.equalsIgnoreCase("com.example.apk.dayonce")
                  ) {
                    this.donatorFound = true;
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Launching happens inside the scan, so a match starts the companion app
                    // before the dialog is even built.
                    this.context.startActivity(launchIntent);
                    countDonator++;
                    // At most two matching activities are launched per scan, because the counter
                    // starts at 0 for each scan.
                    if(countDonator >= 2) break;

                }
            }
        } catch(Throwable t) {}

        // retry without the launcher category
        if(!donatorFound) {
            try {
                Intent main = new Intent(Intent.ACTION_MAIN, null);
                // Without the launcher category the query also returns ACTION_MAIN activities that
                // have no launcher entry. The launch intent below still adds the category.
                main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                final String donationPkg = this.context.getPackageName() + ".donator";

                final List pkgAppsList = this.context.getPackageManager().queryIntentActivities(main, 0);
                int countDonator = 0;
                for (final Object obj : pkgAppsList) {
                    ResolveInfo info = (ResolveInfo) obj;
                    if(info.activityInfo.packageName.equalsIgnoreCase("com.example.apk.donator")
                            || info.activityInfo.packageName.equalsIgnoreCase(donationPkg)
                            || info.activityInfo.packageName.equalsIgnoreCase("com.example.apk.dayonce")
                            ) {
                        this.donatorFound = true;
                        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        launchIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startActivity(launchIntent);
                        countDonator++;
                        if(countDonator >= 2) break;

                    }
                }
            } catch(Throwable t) {}
        }

        final String search;
        final String replace;

        // For a non-donator, every occurrence of the search string in the donate resource text is
        // replaced with donna_mio. donna_mio is formatted with a service name and a link.
        if(!PrefsHelper.isDonator(this.context)) {
            search = "<!-- " + "" + " -->";
            replace = String.format(context.getString(R.string.donna_mio), "PayPal", "http://donate.example/?PayPal");
        } else {
            // Empty strings make DialogFactory skip the replacement and show the resource text
            // unchanged in its UTF-8 page wrapper.
            search = "";
            replace = "";
        }

        // The title is the fixed text Donate, not a string resource.
        final AlertDialog dialog = DialogFactory.createDialog(this.context, new DonateClickListener(this), "donate", "Donate", search, replace);
        final LayoutParams lp = new LayoutParams();
        final Window window = dialog.getWindow();
        // Copying the current attributes first keeps the window's other settings when only width
        // and height change.
        lp.copyFrom(window.getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        try {

            dialog.show();
            dialog.getWindow().setAttributes(lp);
        } catch(final Exception e) {}
    }
}
