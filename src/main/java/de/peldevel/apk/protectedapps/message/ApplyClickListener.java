/*
 * On click, submits the owner's current pattern exactly as it stands and then vibrates; no text
 * field is read first.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ApplyClickListener implements View.OnClickListener {
	final Xguard owner;

	ApplyClickListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		this.owner.submitInput(this.owner.pattern);
		VibrationSettings.vibrate(this.owner.context);
	}
}
