package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;
import android.content.Intent;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * OK of the "module not active" dialog: opens the installed Xposed manager (the one checkXposed
 * looks for) so the module can be enabled there.
 */
class XposedInstallerLauncher implements DialogInterface.OnClickListener {

  final Main main;

  XposedInstallerLauncher(Main main) {
    this.main = main;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {

    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        VibrationSettings.vibrate(main.getApplicationContext());
        Intent intent = main.getPackageManager().getLaunchIntentForPackage("de.robv.android.xposed.installer");
        if (intent == null) {
          intent = main.getPackageManager().getLaunchIntentForPackage("pro.burgerz.wsm.manager");
        }
        try {
          main.startActivity(intent);
        } catch (final Exception e) {
          PrefsHelper.showMessage(Main.appContext, main.getString(R.string.failed));
        }
        break;
      default:
        break;
    }
  }

}
