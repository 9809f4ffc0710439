/*
 * Stores the chosen lock behaviour as an int under settings__wlook: -1 for ask, 0 for block, 1 for
 * allow. It then persists the prefs and flags the settings for a restart.
 */
package de.peldevel.apk.protectedapps;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Action, nachdem ein Sperr-Modus ausgewaehlt wurde
 */
class LockGroupListener implements RadioGroup.OnCheckedChangeListener {

	final Settings	settings;

	LockGroupListener(Settings settings) {
		this.settings = settings;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VibrationSettings.vibrate(settings.context);

		// The group is fetched by id instead of using the callback argument, and the three
		// independent ifs each test one button, so at most one matches.
		RadioGroup radio = (RadioGroup) settings.findViewById(R.id.lock_GROUP);

		/** Pruefen, welcher Radiobutton ausgewaehlt wurde */
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__lock_doask)).getId()) { // Default
			settings.prefs.edit().putInt("settings__wlook", -1).commit();
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__lock_denie)).getId()) { // Block
			settings.prefs.edit().putInt("settings__wlook", 0).commit();
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__lock_allow)).getId()) { // Allow
			settings.prefs.edit().putInt("settings__wlook", 1).commit();
		}

		/** Aenderung auf Festpattenspeicher uebernehmen */
		PrefsHelper.persist(AppConstants.prefsName, settings.context);

		// Set on every call, even if no button matched.
		settings.restartPending = true;
	}

}
