package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Empties the message, then vibrates.
 */
class ClearPinListener implements View.OnClickListener {
	final Xguard owner;

	ClearPinListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		this.owner.setMessage("");
		VibrationSettings.vibrate(this.owner.context);
	}
}
