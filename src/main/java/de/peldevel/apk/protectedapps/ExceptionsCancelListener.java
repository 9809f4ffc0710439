/*
 * When a dialog on the Exceptions screen is cancelled, vibrates using that screen's context and
 * dismisses the dialog.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ExceptionsCancelListener implements DialogInterface.OnCancelListener {

  final Exceptions exceptions;

  ExceptionsCancelListener(Exceptions exceptions) {
    this.exceptions = exceptions;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {

    VibrationSettings.vibrate(exceptions.context);
    dialog.dismiss();
  }

}
