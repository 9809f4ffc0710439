package de.peldevel.apk.protectedapps;

import android.widget.CompoundButton;

import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Action, nachdem der generelle Sperrschalter an oder ausgestellt wurde
 */
class IconHideListener implements CompoundButton.OnCheckedChangeListener {

	final Settings	settings;

	IconHideListener(Settings settings) {
		this.settings = settings;
	}
	
	/**
	 * Unlike the other toggles, nothing is written to prefs here. The state goes straight to
	 * ActivityHelper.setIconHidden.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VibrationSettings.vibrate(settings.context);

		/** Schalterzustand uebernehmen */
		ActivityHelper.setIconHidden(settings.context, isChecked);
	}

}
