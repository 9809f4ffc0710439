/*
 * When a dialog shown from Main is cancelled, vibrates using the shared application context and
 * dismisses the dialog.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class MainCancelListener implements DialogInterface.OnCancelListener {

  final Main main;

  MainCancelListener(Main main) {
    this.main = main;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {

    VibrationSettings.vibrate(Main.appContext);
    dialog.dismiss();
  }

}
