package de.peldevel.apk.protectedapps.message;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * A cancel reports "ignore". Vibration is skipped when hideKeyboard is true.
 */
class LockerIgnoreCancelListener implements DialogInterface.OnCancelListener {
	final Xlocker owner;
	private final boolean hideKeyboard;

	LockerIgnoreCancelListener(final Xlocker owner, final boolean hideKeyboard) {
		this.owner = owner;
		this.hideKeyboard = hideKeyboard;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		if (!this.hideKeyboard) {
			VibrationSettings.vibrate(this.owner.context);
		}
		this.owner.reportState("ignore");
		arg0.dismiss();
		this.owner.closeActivity();
	}
}
