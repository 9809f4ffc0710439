package de.peldevel.apk.protectedapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Empfaengt die Broadcast-Nachricht, dass der User das Tablet entsperrt hat.
 */

class UserPresentReceiver extends BroadcastReceiver {

	final ProtectedAppsHook	hook;

	UserPresentReceiver(ProtectedAppsHook hook) {
		this.hook = hook;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		if (hook.logXposed) hook.xposedLog("Xevent/user_present");

		/** Merken, dass das Tablet entsperrt wurde */
		if (!hook.userPresentSeen) hook.userPresentSeen = true;
		// Sent on every unlock, not only the first. userPresentSeen stays true once it is set.
		hook.sendBroadcastOnAll(AppConstants.notifyAction);
		// Set again by the screen-off and dreaming receivers.
		hook.screenOff = false;
	}

}
