/*
 * Dialog button handler that acts only on the positive button: it vibrates, logs a close marker
 * and closes the app through the preference helper. Any other button does nothing.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class CloseConfirmListener implements DialogInterface.OnClickListener {

  final Main main;

  CloseConfirmListener(Main main) {
    this.main = main;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {

    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        VibrationSettings.vibrate(main.getApplicationContext());
        Main.logMessage("[GONE]");
        PrefsHelper.closeApp(main.activity);
        break;
      default:
        break;
    }
  }

}
