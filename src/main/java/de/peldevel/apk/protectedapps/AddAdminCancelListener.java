/*
 * Handles cancelling the device-admin prompt by giving vibration feedback and closing the dialog.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class AddAdminCancelListener implements DialogInterface.OnCancelListener {

	final DeviceAdminClickListener clickListener;

	AddAdminCancelListener(DeviceAdminClickListener btnClick) {
		clickListener = btnClick;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The context comes from the settings held by the click listener that built the prompt.
		VibrationSettings.vibrate(clickListener.settings.context);
		dialog.dismiss();
	}

}
