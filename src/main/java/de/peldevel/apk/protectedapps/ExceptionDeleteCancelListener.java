/*
 * When the delete confirmation dialog is cancelled, for example with the back key, vibrates using
 * the context of the owning Exceptions screen and dismisses the dialog.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ExceptionDeleteCancelListener implements DialogInterface.OnCancelListener {

  final ExceptionItemClickListener parent;

  ExceptionDeleteCancelListener(ExceptionItemClickListener exceptionItemClickListener) {
    this.parent = exceptionItemClickListener;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {

    VibrationSettings.vibrate(parent.exceptions.context);
    dialog.dismiss();
  }

}
