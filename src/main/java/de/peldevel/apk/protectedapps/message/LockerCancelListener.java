/*
 * When the lock dialog is cancelled, vibrates, reports the state "resign", dismisses the dialog
 * and closes the activity, in that order.
 */
package de.peldevel.apk.protectedapps.message;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class LockerCancelListener implements DialogInterface.OnCancelListener {
	final Xlocker owner;

	LockerCancelListener(Xlocker owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		VibrationSettings.vibrate(this.owner.context);
		this.owner.reportState("resign");
		arg0.dismiss();
		this.owner.closeActivity();
	}
}
