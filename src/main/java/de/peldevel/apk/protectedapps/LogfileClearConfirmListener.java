package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * OK of the clear question: the service truncates the module's log, then the view is loaded again.
 */
class LogfileClearConfirmListener implements DialogInterface.OnClickListener {

    final Logfile logfile;

    LogfileClearConfirmListener(Logfile logfile) {
        this.logfile = logfile;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            VibrationSettings.vibrate(this.logfile.context);
            try {
                ConfigProvider.getSettingsService().clearLog();
            } catch (Throwable th) {
                Main.logMessage("[LOG] clear failed: " + th);
            }
            this.logfile.startLoad();
        }
    }
}
