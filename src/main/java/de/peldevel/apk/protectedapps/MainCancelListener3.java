package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class MainCancelListener3 implements DialogInterface.OnCancelListener {

    final Main activity;

    MainCancelListener3(final Main activity) {
        this.activity = activity;
    }

    public void onCancel(final DialogInterface p1) {
        VibrationSettings.vibrate(Main.appContext);
        p1.dismiss();
    }
}
