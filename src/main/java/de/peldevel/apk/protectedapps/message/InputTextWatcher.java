/*
 * Feeds a text field to the owner in one of two modes, chosen by owner.recording on every edit.
 */
package de.peldevel.apk.protectedapps.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class InputTextWatcher implements TextWatcher {
	final Xguard owner;
	private final EditText input;

	InputTextWatcher(final Xguard owner, final EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// While recording, a newline acts as Enter: typing 1234 and then Enter strips the newline,
		// and 1234 is submitted with vibration. Text without a newline is not stored.
		if (this.owner.recording) {
			if (s.toString().contains("\n")) {
				this.owner.pattern = this.input.getText().toString()
						.replace("\n", "");
				this.owner.submitInput(this.owner.pattern);
				VibrationSettings.vibrate(this.owner.context);
			}
		} else {
			// Otherwise every edit updates the pattern, which is submitted once matchesPassword
			// accepts it; any Throwable from either call is swallowed.
			this.owner.pattern = this.input.getText().toString();
			try {
				if (!this.owner.recording
						&& this.owner.matchesPassword(this.owner.pattern)) {
					this.owner.submitInput(this.owner.pattern);
				}
			} catch (final Throwable t) {
			}
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}
}
