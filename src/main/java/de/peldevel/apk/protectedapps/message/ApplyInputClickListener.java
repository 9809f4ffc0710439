/*
 * On click, copies the bound EditText's text into the owner's shared pattern field, submits that
 * pattern and then vibrates.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;
import android.widget.EditText;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ApplyInputClickListener implements View.OnClickListener {
	final Xguard owner;
	private final EditText input;

	ApplyInputClickListener(final Xguard owner, final EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(final View v) {
		// The field is written before submitInput so the owner's stored pattern equals the value
		// being passed in.
		this.owner.pattern = this.input.getText().toString();
		this.owner.submitInput(this.owner.pattern);
		VibrationSettings.vibrate(this.owner.context);
	}
}
