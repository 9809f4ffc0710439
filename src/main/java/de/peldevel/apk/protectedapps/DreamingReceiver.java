/*
 * Treats the start of the screen saver like a lock. If locking is enabled and a session is open,
 * it ends the session and broadcasts the screen action, then marks the screen as off.
 */
package de.peldevel.apk.protectedapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Empfaengt die Broadcast-Nachricht, dass der Android-Bildschirmschoner gestartet wurde
 */

class DreamingReceiver extends BroadcastReceiver {

	final ProtectedAppsHook	hook;

	DreamingReceiver(ProtectedAppsHook hook) {
		this.hook = hook;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		if (hook.logXposed) hook.xposedLog("Xevent/dreaming");

		/** Bildschirmschoner-Event als Sperrung behandeln */
		if (hook.isLockEnabled())
			if (hook.hasSession()) {
				hook.endSession();
				hook.sendBroadcastOnAll(AppConstants.screenAction);
			}
		hook.screenOff = true;
	}

}
