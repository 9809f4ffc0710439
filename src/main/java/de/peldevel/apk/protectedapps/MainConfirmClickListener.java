package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * OK of the help, xposed_oldmod and xposed_missed dialogs: only the positive button acts, with
 * haptic feedback.
 */
class MainConfirmClickListener implements DialogInterface.OnClickListener {

  final Main main;

  MainConfirmClickListener(Main main) {
    this.main = main;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {

    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        VibrationSettings.vibrate(main.getApplicationContext());
        break;
      default:
        break;
    }
  }

}
