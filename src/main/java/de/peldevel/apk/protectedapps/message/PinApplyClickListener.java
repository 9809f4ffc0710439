/*
 * On click, reads the PIN field text_guard_pxxx from the owner, stores its text as the pattern,
 * submits it and vibrates.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;
import android.widget.EditText;

import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class PinApplyClickListener implements View.OnClickListener {
	final Xguard owner;

	PinApplyClickListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		// The field is read fresh on each click, so the submitted pattern is whatever the field
		// shows at that moment.
		this.owner.pattern = ((EditText) this.owner
				.findViewById(R.id.text_guard_pxxx)).getText().toString();
		this.owner.submitInput(this.owner.pattern);
		VibrationSettings.vibrate(this.owner.context);
	}
}
