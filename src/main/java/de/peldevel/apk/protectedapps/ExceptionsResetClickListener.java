package de.peldevel.apk.protectedapps;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * The reset button of the exceptions screen: asks before the defaults come back.
 */
class ExceptionsResetClickListener implements View.OnClickListener {

  final Exceptions exceptions;

  ExceptionsResetClickListener(Exceptions exceptions) {
    this.exceptions = exceptions;
  }

  @Override
  public void onClick(final View v) {

    VibrationSettings.vibrate(exceptions.context);
    exceptions.confirmReset();
  }

}
