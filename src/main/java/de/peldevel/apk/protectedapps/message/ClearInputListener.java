/*
 * Clears the owner's message by passing an empty string to setMessage, then vibrates as feedback;
 * nothing is submitted.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ClearInputListener implements View.OnClickListener {
	final Xguard owner;

	ClearInputListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		this.owner.setMessage("");
		VibrationSettings.vibrate(this.owner.context);
	}
}
