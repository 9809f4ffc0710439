/*
 * Handles the warning dialog's OK button. It vibrates, stores warning__was_shown as true in the
 * default shared preferences so WarningDialog.showWarning does nothing afterwards, and dismisses.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class WarningClickListener implements android.content.DialogInterface.OnClickListener {

    final WarningDialog owner;

    WarningClickListener(final WarningDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface p1, final int p2) {

       VibrationSettings.vibrate(owner.context);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.context);
        // commit writes synchronously, before the dialog is dismissed.
        prefs.edit().putBoolean("warning__was_shown", true).commit();
        p1.dismiss();
    }
}
