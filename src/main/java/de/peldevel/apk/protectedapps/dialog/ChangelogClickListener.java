/*
 * Handles the changelog's OK button. It vibrates, stores the current version code under
 * settings__version_code so a later ChangelogDialog reports no newer version, and then dismisses.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ChangelogClickListener implements android.content.DialogInterface.OnClickListener {

    final ChangelogDialog owner;
    private final SharedPreferences prefs;
    private final int versionCode;

    ChangelogClickListener(final ChangelogDialog owner, final SharedPreferences prefs, final int versionCode) {
        this.owner = owner;
        this.prefs = prefs;
        this.versionCode = versionCode;
    }

    @Override
    public void onClick(final DialogInterface p1, final int p2) {

        VibrationSettings.vibrate(owner.context);
        // commit writes synchronously. The int is widened to long to match the getLong read in
        // ChangelogDialog.
        prefs.edit().putLong("settings__version_code", versionCode).commit();
        p1.dismiss();
    }
}
