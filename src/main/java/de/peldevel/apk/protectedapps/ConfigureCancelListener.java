/*
 * Handles cancelling the lock-code confirmation dialog by vibrating and closing it.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ConfigureCancelListener implements DialogInterface.OnCancelListener {

	final ConfigureClickListener clickListener;

	ConfigureCancelListener(ConfigureClickListener btnClick) {
		clickListener = btnClick;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The context is reached through the ConfigureClickListener that built the dialog.
		VibrationSettings.vibrate(clickListener.settings.context);
		dialog.dismiss();
	}

}
