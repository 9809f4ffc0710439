package de.peldevel.apk.protectedapps;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * The clear button of the log screen: asks before the log is emptied.
 */
class LogfileClearClickListener implements View.OnClickListener {

    final Logfile logfile;

    LogfileClearClickListener(Logfile logfile) {
        this.logfile = logfile;
    }

    public void onClick(View view) {
        VibrationSettings.vibrate(this.logfile.context);
        this.logfile.confirmClear();
    }
}
