/*
 * On a click, sets the guard's message to an empty string and then vibrates according to the
 * vibration settings.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class GuardResetListener implements View.OnClickListener {
	final Xguard guard;
	
	GuardResetListener(Xguard guard) {
		this.guard=guard;
	}
	
	@Override
	public void onClick(View v) {
		guard.setMessage("");
		VibrationSettings.vibrate(guard.context);
	}
}
