/*
 * Keypad digit 5: hands setMessage the pattern with 5 appended and vibrates. When not recording,
 * it submits the pattern once matchesPassword accepts it.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class PinDigit5Listener implements View.OnClickListener {
	final Xguard owner;

	PinDigit5Listener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		// String concatenation, so a pattern of 30 becomes 305.
		this.owner.setMessage(this.owner.pattern + 5);
		VibrationSettings.vibrate(this.owner.context);
		try {
			if (!this.owner.recording
					&& this.owner.matchesPassword(this.owner.pattern)) {
				this.owner.submitInput(this.owner.pattern);
			}
		} catch (Throwable t) {
		}
	}
}
