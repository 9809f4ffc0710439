/*
 * Handles the license dialog's OK button by vibrating and dismissing the dialog.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class LicenseClickListener implements android.content.DialogInterface.OnClickListener {

    final LicenseDialog owner;

    LicenseClickListener(final LicenseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface p1, final int p2) {

        // owner.context is the context the LicenseDialog was created with.
        VibrationSettings.vibrate(owner.context);
        p1.dismiss();
    }
}
