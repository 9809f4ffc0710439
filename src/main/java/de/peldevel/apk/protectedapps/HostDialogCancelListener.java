/*
 * Closes the host dialog on cancel after vibrating.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class HostDialogCancelListener implements DialogInterface.OnCancelListener {

	final ItemClickListener listener;

	HostDialogCancelListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Uses the static Main.appContext rather than anything reached through the stored
		// listener.
		VibrationSettings.vibrate(Main.appContext);
		dialog.dismiss();
	}

}
