/*
 * Reacts to the About screen's licence button, using the activity's context field for both the
 * vibration and the dialog.
 */
package de.peldevel.apk.protectedapps;

import android.view.View;

import de.peldevel.apk.protectedapps.dialog.LicenseDialog;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class AboutLicenseClickListener implements View.OnClickListener {

    final About about;

    AboutLicenseClickListener(About about) {
        this.about = about;
    }

    /**
     * Vibrates, then shows the licence dialog.
     */
    public void onClick(View view) {
        VibrationSettings.vibrate(this.about.context);
        new LicenseDialog(this.about.context).showLicense();
    }
}
