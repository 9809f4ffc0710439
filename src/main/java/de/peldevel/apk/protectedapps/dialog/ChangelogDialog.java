/*
 * Decides whether a changelog is due and shows it. The constructor reads the last acknowledged
 * version code from the default shared preferences, 0 if none is stored, along with the installed
 * one. isNewerVersion is true while the stored code is lower, for example 0 on first run.
 * showChangelog builds the dialog from the raw resource named changelog and stretches it to full
 * width. The static shown flag stops a second dialog from opening until the dismiss listener
 * clears it.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.R;

public class ChangelogDialog {

    /**
     * Static, so it is shared by every instance in the process, not kept per dialog.
     */
    static boolean shown = false;

    Context context;

    private long savedVersion;
    private int currentVersion;

    public ChangelogDialog(final Context context) {
    	this.context = context;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

    	savedVersion = prefs.getLong("settings__version_code", 0);
    	currentVersion = PrefsHelper.getVersionCode(this.context);
        // log has an empty body, so this only builds a string.
        log("old/new: " + savedVersion + (savedVersion == currentVersion ? "=" : (savedVersion < currentVersion ? ">" : "?")) + currentVersion);
    }
    private void log(final String msg) {
    }
    public Boolean isNewerVersion() {
    	return savedVersion < currentVersion ? true : false;
   }

    public void showChangelog() {

        if (!shown) {
            shown = true;
            final int currentVersionCode = PrefsHelper.getVersionCode(context);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            final AlertDialog dialog = DialogFactory.createDialog(context, new ChangelogClickListener(this, prefs, currentVersionCode), "changelog", context.getString(R.string.dialoge_changelog_title));
            dialog.setOnDismissListener(new ChangelogDismissListener(this));
            final LayoutParams lp = new LayoutParams();
            final Window window = dialog.getWindow();
            // Copying the current attributes first keeps the window's other settings when only
            // width and height change.
            lp.copyFrom(window.getAttributes());
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            try {
                dialog.show();
                // The width and height are applied once more after the window is shown.
                dialog.getWindow().setAttributes(lp);
            } catch(final Exception e) {
                // If show throws, the dismiss listener will not run, so shown is reset here to let
                // a later call try again.
                shown = false;
            }
        } 
    }
}
