package de.peldevel.apk.protectedapps.message;

import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Handles the lock dialog buttons. The negative button always locks. The positive button locks
 * only when wasForced is false.
 */
class LockerChoiceListener implements DialogInterface.OnClickListener {
	final Xlocker owner;
	private final boolean keepLocked;
	private final boolean wasForced;
	private final DevicePolicyManager manager;
	private final boolean allowReset;

	/**
	 * The parameter order is wasForced then keepLocked, which differs from the field order.
	 * Callers must keep it.
	 */
	LockerChoiceListener(final Xlocker owner, final boolean wasForced,
			final boolean keepLocked, final DevicePolicyManager p,
			final boolean allowReset) {
		this.owner = owner;
		this.wasForced = wasForced;
		this.keepLocked = keepLocked;
		this.manager = p;
		this.allowReset = allowReset;
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1) {
		switch (arg1) {
		case DialogInterface.BUTTON_NEGATIVE: {
			this.owner.lockScreen(this.keepLocked, this.owner.stamp,
					this.manager, this.allowReset);
			this.owner.closeActivity();
			break;
		}
		case DialogInterface.BUTTON_POSITIVE: {
			// When forced, the positive button reports "ignore" and does not lock.
			if (this.wasForced) {
				this.owner.reportState("ignore");
				arg0.dismiss();
			} else {
				VibrationSettings.vibrate(this.owner.context);
				this.owner.lockScreen(this.keepLocked, this.owner.stamp,
						this.manager, this.allowReset);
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
