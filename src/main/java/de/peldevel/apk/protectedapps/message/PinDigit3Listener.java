package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Appends the digit 3 to the current pattern. For example, "12" becomes "123".
 */
class PinDigit3Listener implements View.OnClickListener {
	final Xguard owner;

	PinDigit3Listener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		this.owner.setMessage(this.owner.pattern + 3);
		VibrationSettings.vibrate(this.owner.context);
		try {
			// The match check reads owner.pattern after setMessage. Errors from it are swallowed.
			// A match while not recording submits at once. Failures are ignored.
			if (!this.owner.recording
					&& this.owner.matchesPassword(this.owner.pattern)) {
				this.owner.submitInput(this.owner.pattern);
			}
		} catch (Throwable t) {
		}
	}
}
