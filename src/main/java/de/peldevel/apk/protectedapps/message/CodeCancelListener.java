/*
 * Click listener that cancels the Xguard's guard, then vibrates through the guard's context; the
 * clicked view is ignored.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class CodeCancelListener implements View.OnClickListener {
	final Xguard guard;
	
	CodeCancelListener(Xguard guard) {
		this.guard=guard;
	}
	
	@Override
	public void onClick(View v) {
		guard.cancelGuard();
		VibrationSettings.vibrate(guard.context);
	}
}
