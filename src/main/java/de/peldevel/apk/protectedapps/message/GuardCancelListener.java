/*
 * Holds its Xguard for the listener's lifetime and ignores which view was clicked; the cancel runs
 * before the vibration on each click.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Cancels the guard, then vibrates.
 */
class GuardCancelListener implements View.OnClickListener {
	final Xguard owner;

	GuardCancelListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		this.owner.cancelGuard();
		VibrationSettings.vibrate(this.owner.context);
	}
}
