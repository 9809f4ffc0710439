/*
 * Handles a dialog's positive button by vibrating, then asking the system, through the locker
 * activity, to make the given component a device administrator; the locker is then closed. Any
 * other button does nothing.
 */
package de.peldevel.apk.protectedapps.message;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class AdminDialogListener implements DialogInterface.OnClickListener {
	final Xlocker locker;
	private final ComponentName adminComponent;
	
	AdminDialogListener(Xlocker locker,ComponentName adminComponent) {
		this.locker=locker;
		this.adminComponent=adminComponent;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE: {
				VibrationSettings.vibrate(locker.context);
				Intent mIntent=new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				mIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,adminComponent);
				// Request code 1 marks this request in the locker's activity result, and the
				// locker is closed right after starting it.
				locker.startActivityForResult(mIntent,1);
				locker.closeActivity();
				break;
			}
			default:
				break;
		}
	}
}
