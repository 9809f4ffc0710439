package de.peldevel.apk.protectedapps.message;

import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Handles the lock dialog buttons. The negative button always locks. The positive button locks
 * only when serviceLock is false.
 */
class LockerChoiceListener implements DialogInterface.OnClickListener {
	final Xlocker owner;
	private final boolean force;
	private final boolean serviceLock;
	private final DevicePolicyManager manager;
	private final boolean crashLock;

	/**
	 * The parameter order is serviceLock then force, which differs from the field order.
	 * Callers must keep it.
	 */
	LockerChoiceListener(final Xlocker owner, final boolean serviceLock,
			final boolean force, final DevicePolicyManager p,
			final boolean crashLock) {
		this.owner = owner;
		this.serviceLock = serviceLock;
		this.force = force;
		this.manager = p;
		this.crashLock = crashLock;
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1) {
		switch (arg1) {
		case DialogInterface.BUTTON_NEGATIVE: {
			this.owner.lockScreen(this.force, this.owner.stamp,
					this.manager, this.crashLock);
			this.owner.closeActivity();
			break;
		}
		case DialogInterface.BUTTON_POSITIVE: {
			// With serviceLock, the positive button reports "ignore" and does not lock.
			if (this.serviceLock) {
				this.owner.reportState("ignore");
				arg0.dismiss();
			} else {
				VibrationSettings.vibrate(this.owner.context);
				this.owner.lockScreen(this.force, this.owner.stamp,
						this.manager, this.crashLock);
			}
			// Both branches close the activity. Any other button, such as a neutral one, does
			// nothing.
			this.owner.closeActivity();
			break;
		}
		default:
			break;
		}
	}
}
