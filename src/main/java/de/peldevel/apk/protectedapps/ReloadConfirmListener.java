/*
 * On the positive button, vibrates, logs a reload marker, deletes the cache directory tree, cleans
 * up the preferences through the helper and closes the app. Other buttons do nothing.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

import java.io.File;

class ReloadConfirmListener implements DialogInterface.OnClickListener {

  final Main main;

  ReloadConfirmListener(Main main) {
    this.main = main;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {

    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        VibrationSettings.vibrate(main.getApplicationContext());
        Main.logMessage("[RELOAD]");
        // The cache is deleted before cleanUp and closeApp run, so it is already gone when the app
        // closes.
        main.deleteFileTree(new File(Main.appContext.getCacheDir().getAbsolutePath()));
        PrefsHelper.cleanUp(Main.appContext);
        PrefsHelper.closeApp(Main.appContext);
        break;
      default:
        break;
    }
  }

}
