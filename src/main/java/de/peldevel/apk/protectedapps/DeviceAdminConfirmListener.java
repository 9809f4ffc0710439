/*
 * On the positive dialog button, asks the system to add the given component as a device
 * administrator. It does this by starting the platform's add-device-admin action for a result.
 * Other buttons do nothing.
 */
package de.peldevel.apk.protectedapps;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class DeviceAdminConfirmListener implements DialogInterface.OnClickListener {

  final Main main;
  private final ComponentName adminComponent;

  DeviceAdminConfirmListener(Main main, ComponentName adminComponent) {
    this.main = main;
    this.adminComponent = adminComponent;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {

    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        VibrationSettings.vibrate(Main.appContext);
        final Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
        intent.putExtra("android.app.extra.DEVICE_ADMIN", adminComponent);
        // The result comes back to Main's onActivityResult with request code 1.
        main.startActivityForResult(intent, 1);
        break;
      default:
        break;
    }
  }

}
