package de.peldevel.apk.protectedapps;

import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Stores whether the time PIN is read backwards in the current mode. The key carries the mode suffix, e.g. "settings__time_rev_APP".
 */
class TimeRevListener implements CompoundButton.OnCheckedChangeListener {
	final Modifiers modifiers;
	
	TimeRevListener(Modifiers modifiers) {
		this.modifiers = modifiers;
	}
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VibrationSettings.vibrate(modifiers.context);
		modifiers.prefs.edit().putBoolean("settings__time_rev_" + modifiers.mode, isChecked).commit();
		PrefsHelper.persist(AppConstants.prefsName, modifiers.context);
		// The hook reads the new value on the reload Modifiers starts in onPause.
		modifiers.needsRefresh = true;
		modifiers.updateExample();
	}
}
