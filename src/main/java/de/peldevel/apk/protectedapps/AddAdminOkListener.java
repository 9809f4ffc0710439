/*
 * Reacts to the OK button of the device-admin prompt by vibrating and launching the system request
 * to activate the given admin component; other buttons are ignored.
 */
package de.peldevel.apk.protectedapps;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class AddAdminOkListener implements DialogInterface.OnClickListener {

	/**
	 * Component built by the click listener for the DeviceAdmin receiver and sent as
	 * EXTRA_DEVICE_ADMIN.
	 */
	private final ComponentName	mDeviceAdmin;
	final DeviceAdminClickListener	clickListener;

	AddAdminOkListener(DeviceAdminClickListener btnClick, ComponentName deviceAdmin) {
		clickListener = btnClick;
		mDeviceAdmin = deviceAdmin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				/** Systemdialog aufrufen */
				VibrationSettings.vibrate(clickListener.settings.context);
				Intent admin = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				admin.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
				// Request code 1 comes back to the settings activity's result callback.
				clickListener.settings.startActivityForResult(admin, 1);
			break;
		}
	}

}
