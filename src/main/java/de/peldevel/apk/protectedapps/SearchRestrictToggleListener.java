/*
 * Saves the search restriction switch under settings__searchr and applies it.
 */
package de.peldevel.apk.protectedapps;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Action, nachdem die Such-Einstellung umgeschaltet wurde
 */
class SearchRestrictToggleListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Preferences supplied by the caller, which are written instead of settings.prefs.
	 */
	private final SharedPreferences	prefs;
	final Settings										settings;

	SearchRestrictToggleListener(Settings settings, SharedPreferences preferences) {
		this.settings = settings;
		prefs = preferences;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VibrationSettings.vibrate(settings.context);

		/** Aenderung speichern und anwenden */
		prefs.edit().putBoolean("settings__searchr", isChecked).commit();
		// Calls PrefsHelper.apply rather than persist with the app prefs name, as the other
		// toggles do.
		PrefsHelper.apply(settings.context);
	}

}
