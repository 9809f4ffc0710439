/*
 * Handles the lock-now button. After vibrating and applying pending settings, it asks
 * DevicePolicyManager whether the DeviceAdmin receiver is an active admin. If it is not, a
 * cancelable dialog offers to request admin rights, handled by AddAdminOkListener. If it is, a
 * dialog confirms locking, handled by LockNowOkListener, which locks the screen. Each branch pairs
 * its OK listener with a cancel listener that only vibrates and dismisses.
 */
package de.peldevel.apk.protectedapps;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import de.peldevel.apk.protectedapps.receiver.DeviceAdmin;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Klick-Listener, der die Geraeteadministrator-Rechte prueft und die Sperrung anbietet
 */
class DeviceAdminClickListener implements View.OnClickListener {

	final Settings	settings;

	DeviceAdminClickListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		VibrationSettings.vibrate(settings.context);
		settings.applyChanges(true);

		/** Pruefen, ob Administrator-Rechte bereits erteilt wurden */
		DevicePolicyManager mDPM = (DevicePolicyManager) settings.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// The same component is checked here and handed to AddAdminOkListener, so the request
		// activates exactly the receiver that was tested.
		final ComponentName mDeviceAdmin = new ComponentName(settings.context, DeviceAdmin.class);
		// Admin rights are checked on every click, so a revoked admin leads back to the request
		// dialog.
		if (!mDPM.isAdminActive(mDeviceAdmin)) {

			/** Falls nicht, Systemdialog aufrufen um Rechte zu beantragen */
			DialogInterface.OnClickListener dialogClickListener = new AddAdminOkListener(this, mDeviceAdmin);
			DialogInterface.OnCancelListener cancelClickListener = new AddAdminCancelListener(this);

			AlertDialog.Builder builder = new AlertDialog.Builder(settings.context);
			builder.setTitle(settings.context.getString(R.string.app_name));
			builder.setMessage(settings.context.getString(R.string.device_admin));
			builder.setPositiveButton(settings.context.getString(R.string.ok), dialogClickListener);
			builder.setCancelable(true);
			builder.setOnCancelListener(cancelClickListener);

			AlertDialog dialog = builder.create();

			dialog.show();
		} else {

			/** Falls schon Rechte existieren, Dialog zur Bestaetigung des Sperrung aufrufen */
			DialogInterface.OnClickListener dialogClickListener = new LockNowOkListener(this, mDPM);
			DialogInterface.OnCancelListener cancelClickListener = new LockNowCancelListener(this);

			AlertDialog.Builder builder = new AlertDialog.Builder(settings.context);
			builder.setTitle(settings.context.getString(R.string.app_name));
			builder.setMessage(settings.context.getString(R.string.method__configure));
			builder.setPositiveButton(settings.context.getString(R.string.ok), dialogClickListener);
			builder.setCancelable(true);
			builder.setOnCancelListener(cancelClickListener);

			AlertDialog dialog = builder.create();

			dialog.show();
		}
	}
	
}
