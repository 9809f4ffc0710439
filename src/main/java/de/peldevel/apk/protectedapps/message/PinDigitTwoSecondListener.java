package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Does the same as PinDigit2Listener for a second key: appends 2, so "12" becomes "122".
 */
class PinDigitTwoSecondListener implements View.OnClickListener {
	final Xguard owner;

	PinDigitTwoSecondListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		this.owner.setMessage(this.owner.pattern + 2);
		VibrationSettings.vibrate(this.owner.context);
		try {
			// A match while not recording submits at once. Failures are ignored.
			if (!this.owner.recording
					&& this.owner.matchesPassword(this.owner.pattern)) {
				this.owner.submitInput(this.owner.pattern);
			}
		} catch (Throwable t) {
		}
	}
}
