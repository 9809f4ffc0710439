package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class GuardRetryListener implements View.OnClickListener {
	final Xguard guard;
	
	GuardRetryListener(Xguard guard) {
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
