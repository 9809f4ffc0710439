/*
 * Stores the chosen boot behaviour as an int under settings__wboot: -1 for ask, 0 for block, 1 for
 * allow. After writing it, it persists the prefs and flags the settings for a restart.
 */
package de.peldevel.apk.protectedapps;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Action, nachdem ein Boot-Modus ausgewaehlt wurde
 */
class BootModeListener implements RadioGroup.OnCheckedChangeListener {

	final Settings	settings;

	BootModeListener(Settings settings) {
		this.settings = settings;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VibrationSettings.vibrate(settings.context);

		// The group is looked up by id rather than taken from the callback argument, and each if
		// compares the checked id against one button.
		RadioGroup radio = (RadioGroup) settings.findViewById(R.id.boot_GROUP);

		/** Pruefen, welcher Radiobutton ausgewaehlt wurde */
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__boot_doask)).getId()) { // Default
			settings.prefs.edit().putInt("settings__wboot", -1).commit();
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__boot_denie)).getId()) { // Block
			settings.prefs.edit().putInt("settings__wboot", 0).commit();
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__boot_allow)).getId()) { // Allow
			settings.prefs.edit().putInt("settings__wboot", 1).commit();
		}

		/** Aenderung auf Festpattenspeicher uebernehmen */
		PrefsHelper.persist(AppConstants.prefsName, settings.context);

		// Set on every call, even when no button matched and nothing was written.
		settings.restartPending = true;
	}

}
