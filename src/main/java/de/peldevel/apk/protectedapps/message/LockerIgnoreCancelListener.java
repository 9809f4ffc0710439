/*
 * Cancel handler for the lock dialog that dismisses the dialog and then closes the activity.
 */
package de.peldevel.apk.protectedapps.message;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * A cancel reports "ignore". Vibration is skipped when serviceLock is true.
 */
class LockerIgnoreCancelListener implements DialogInterface.OnCancelListener {
	final Xlocker owner;
	private final boolean serviceLock;

	LockerIgnoreCancelListener(final Xlocker owner, final boolean serviceLock) {
		this.owner = owner;
		this.serviceLock = serviceLock;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		if (!this.serviceLock) {
			VibrationSettings.vibrate(this.owner.context);
		}
		// The report comes before dismiss and closeActivity, so the state is sent while the dialog
		// and activity still exist.
		this.owner.reportState("ignore");
		arg0.dismiss();
		this.owner.closeActivity();
	}
}
