/*
 * Flips the settings__logDB preference on a long click, but only from the second long click on;
 * the first one just arms the toggle and shows a short message. The armed flag lives on the
 * Settings instance and is never cleared here, so each later long click writes again.
 */
package de.peldevel.apk.protectedapps;

import android.view.View;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class DebugToggleListener implements View.OnLongClickListener {

    final Settings settings;

    DebugToggleListener(Settings settings) {
        this.settings = settings;
    }

    public boolean onLongClick(View view) {
        if (this.settings.debugToggleArmed) {
            PrefsHelper.showMessage(this.settings.context, "x_x");
            VibrationSettings.vibrate(this.settings.context);
            // commit() finishes the write before PrefsHelper.persist is called.
            this.settings.prefs.edit().putBoolean("settings__logDB", !this.settings.loggingDbEnabled).commit();
            PrefsHelper.persist(AppConstants.prefsName, this.settings.context);
            VibrationSettings.vibrate(this.settings.context);
        } else {
            this.settings.debugToggleArmed = true;
            PrefsHelper.showMessage(this.settings.context, "-.-");
        }
        // Returning true consumes the long click, so no ordinary click is delivered for it.
        return true;
    }
}
