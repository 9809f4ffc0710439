package de.peldevel.apk.protectedapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Empfaengt die Broadcast-Nachricht, dass der Bildschirm ausgeschaltet wurde
 */

class ScreenOffReceiver extends BroadcastReceiver {

	final ProtectedAppsHook	hook;

	ScreenOffReceiver(ProtectedAppsHook hook) {
		this.hook = hook;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// A phone or VoIP call leaves the session and screenOff untouched. If the audio query
		// throws, the screen-off is handled as a normal lock.
		try {
			AudioManager am = (AudioManager) arg0.getSystemService(Context.AUDIO_SERVICE);
			if (am.getMode() == AudioManager.MODE_IN_CALL) {

				/** Keine Sperrung, wenn gerade telefoniert wird */
				if (hook.logXposed) hook.xposedLog("Xevent/call_active");
				return;

			} else if (am.getMode() == AudioManager.MODE_IN_COMMUNICATION) {

				/** Keine Sperrung, wenn gerade telefoniert wird */
				if (hook.logXposed) hook.xposedLog("Xevent/voip_active");
				return;

			}

		} catch (Throwable e) {}

		if (hook.logXposed) hook.xposedLog("Xevent/screen_off");

		/** Ausschalten des Bildschirms als Sperrung behandeln */
		if (hook.isLockEnabled()) {
			if (hook.hasSession()) {
				hook.endSession();
				hook.sendBroadcastOnAll(AppConstants.screenAction);
			}
		}
		// Set whether or not a session was ended. UserPresentReceiver clears it again.
		hook.screenOff = true;
	}

}
