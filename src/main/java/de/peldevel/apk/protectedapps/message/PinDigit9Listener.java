/*
 * Keypad digit 9: hands setMessage the pattern with 9 appended and vibrates. When not recording,
 * it submits the pattern once matchesPassword accepts it.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class PinDigit9Listener implements View.OnClickListener {
	final Xguard owner;

	PinDigit9Listener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		// String concatenation, so a pattern of 40 becomes 409.
		this.owner.setMessage(this.owner.pattern + 9);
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
