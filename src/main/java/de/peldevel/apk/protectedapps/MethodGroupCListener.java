/*
 * Saves the alternative unlock method chosen in group C under settings__methd: 1 pattern, 2
 * password, 3 PIN, 5 kcode, 6 crash. Each matching branch writes the value, persists the prefs and
 * calls updateMethodUi with the value and false, and refresh runs at the end.
 */
package de.peldevel.apk.protectedapps;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem eine alternative Entsperrmethode ausgewaehlt wurde
 */
class MethodGroupCListener implements RadioGroup.OnCheckedChangeListener {

	final Settings	settings;

	MethodGroupCListener(Settings settings) {
		this.settings = settings;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Group C has no default or biometric button, so the values 0 and 4 are never written
		// here.
		RadioGroup radio = (RadioGroup) settings.findViewById(R.id.method_GROUP_C);

		/** Pruefen, welcher Radiobutton ausgewaehlt wurde */
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__method_pattern_C)).getId()) { // Pattern
			// This is the same key as group A, so it overwrites any method chosen there; for
			// example, picking PIN here stores 3 even if group A held 4.
			settings.prefs.edit().putInt("settings__methd", 1).commit();
			/** Aenderung auf Festpattenspeicher uebernehmen */
			PrefsHelper.persist(AppConstants.prefsName, settings.context);

			// Unlike group A, the second argument is false.
			settings.updateMethodUi(1, false);
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__method_password_C)).getId()) { // Passwort
			settings.prefs.edit().putInt("settings__methd", 2).commit();
			/** Aenderung auf Festpattenspeicher uebernehmen */
			PrefsHelper.persist(AppConstants.prefsName, settings.context);

			settings.updateMethodUi(2, false);
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__method_pin_C)).getId()) { // PIN
			settings.prefs.edit().putInt("settings__methd", 3).commit();

			/** Aenderung auf Festpattenspeicher uebernehmen */
			PrefsHelper.persist(AppConstants.prefsName, settings.context);
			settings.updateMethodUi(3, false);
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__method_kcode_C)).getId()) { // KCODE
			settings.prefs.edit().putInt("settings__methd", 5).commit();

			/** Aenderung auf Festpattenspeicher uebernehmen */
			PrefsHelper.persist(AppConstants.prefsName, settings.context);
			settings.updateMethodUi(5, false);
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__method_crash_C)).getId()) { // CRASH
			settings.prefs.edit().putInt("settings__methd", 6).commit();

			/** Aenderung auf Festpattenspeicher uebernehmen */
			PrefsHelper.persist(AppConstants.prefsName, settings.context);
			settings.updateMethodUi(6, false);
		}

		// Runs even when no button is checked and nothing was written.
		settings.refresh();
	}

}
