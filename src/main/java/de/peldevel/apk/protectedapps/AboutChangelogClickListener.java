package de.peldevel.apk.protectedapps;

import android.view.View;

import de.peldevel.apk.protectedapps.dialog.ChangelogDialog;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class AboutChangelogClickListener implements View.OnClickListener {

    final About about;

    AboutChangelogClickListener(About about) {
        this.about = about;
    }

    /**
     * Vibrates, then shows the changelog dialog (once per process, as ChangelogDialog allows).
     */
    public void onClick(View view) {
        VibrationSettings.vibrate(this.about.context);
        new ChangelogDialog(this.about.context).showChangelog();
    }
}
