/*
 * When the log file dialog is cancelled, for example with the back key, it vibrates through the
 * Logfile context and then dismisses the dialog.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class LogfileCancelListener implements DialogInterface.OnCancelListener {

    final Logfile logfile;

    LogfileCancelListener(Logfile logfile) {
        this.logfile = logfile;
    }

    public void onCancel(DialogInterface dialogInterface) {
        VibrationSettings.vibrate(this.logfile.context);
        dialogInterface.dismiss();
    }
}
