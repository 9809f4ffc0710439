/*
 * Dialog click handler: the positive button vibrates and saves settings__twcheck as true; every
 * other button does nothing.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class TouchwizHintListener implements DialogInterface.OnClickListener {
    final Main main;
    private final SharedPreferences preferences;

    TouchwizHintListener(Main main, SharedPreferences p) {
        this.main = main;
        this.preferences = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            VibrationSettings.vibrate(Main.appContext);
            // commit writes synchronously, so the flag is stored before the handler returns.
            preferences.edit().putBoolean("settings__twcheck", true).commit();
            break;
        }
    }
}
