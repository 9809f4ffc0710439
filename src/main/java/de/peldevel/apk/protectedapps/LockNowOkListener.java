/*
 * On OK in the lock-now dialog, it vibrates, starts a bypass stamped with the module stamp and
 * then locks the screen at once; other buttons do nothing.
 */
package de.peldevel.apk.protectedapps;

import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class LockNowOkListener implements DialogInterface.OnClickListener {

	/**
	 * Manager handed over by the click listener after it confirmed that the admin is active.
	 */
	private final DevicePolicyManager	mDPM;
	final DeviceAdminClickListener			clickListener;

	LockNowOkListener(DeviceAdminClickListener btnClick, DevicePolicyManager dpm) {
		clickListener = btnClick;
		mDPM = dpm;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				VibrationSettings.vibrate(clickListener.settings.context);

				/** Letzten Aktualisierungszeitpunkt neu setzen */
				try {
					// Any Throwable here is swallowed, so lockNow still runs.
					ConfigProvider.getSettingsService().startBypass(Xvarious.getModuleStamp());
				} catch (Throwable e) {}

				/** Bildschirm sofort sperren */
				mDPM.lockNow();
			break;
		}
	}

}
