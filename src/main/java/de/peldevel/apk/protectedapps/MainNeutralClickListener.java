package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * OK of the dialog about a missing or outdated Xposed installer (xposed_missed): only the positive button acts, with haptic feedback.
 */
class MainNeutralClickListener implements DialogInterface.OnClickListener {

  final Main main;

  MainNeutralClickListener(Main main) {
    this.main = main;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {

    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        VibrationSettings.enableVibration(main.getApplicationContext());
        break;
      default:
        break;
    }
  }

}
