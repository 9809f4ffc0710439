/*
 * Opens the credits dialog when the about button is clicked, vibrating first; both steps use the
 * context held by the About instance passed to the constructor.
 */
package de.peldevel.apk.protectedapps;

import android.view.View;

import de.peldevel.apk.protectedapps.dialog.CreditsDialog;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class AboutButtonListener implements View.OnClickListener {

    final About about;

    AboutButtonListener(About about) {
        this.about = about;
    }

    public void onClick(View view) {
        VibrationSettings.vibrate(this.about.context);
        new CreditsDialog(this.about.context).showCredits();
    }
}
