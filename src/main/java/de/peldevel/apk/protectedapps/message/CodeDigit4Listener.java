/*
 * Digit 4 key of the code pad: shows the guard's pattern with 4 appended through setMessage,
 * vibrates, then submits the pattern when not recording and it matches the password; errors there
 * are dropped.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class CodeDigit4Listener implements View.OnClickListener {
	final Xguard guard;
	
	CodeDigit4Listener(Xguard guard) {
		this.guard=guard;
	}
	
	@Override
	public void onClick(View v) {
		guard.setMessage(guard.pattern+""+4);
		VibrationSettings.vibrate(guard.context);
		try {
			if (!guard.recording && guard.matchesPassword(guard.pattern)) guard.submitInput(guard.pattern);
		} catch (Throwable throwable) {}
	}
}
