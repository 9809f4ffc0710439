/*
 * On a click, submits the guard's current pattern as input and then vibrates according to the
 * vibration settings.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class GuardActionListener implements View.OnClickListener {
	final Xguard guard;
	
	GuardActionListener(Xguard guard) {
		this.guard=guard;
	}
	
	@Override
	public void onClick(View v) {
		guard.submitInput(guard.pattern);
		VibrationSettings.vibrate(guard.context);
	}
}
