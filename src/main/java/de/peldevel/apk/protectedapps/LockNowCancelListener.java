/*
 * Handles cancelling the lock-now confirmation by vibrating and dismissing the dialog.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class LockNowCancelListener implements DialogInterface.OnCancelListener {

	final DeviceAdminClickListener clickListener;

	LockNowCancelListener(DeviceAdminClickListener btnClick) {
		clickListener = btnClick;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The context comes from the DeviceAdminClickListener that created the dialog.
		VibrationSettings.vibrate(clickListener.settings.context);
		dialog.dismiss();
	}

}
