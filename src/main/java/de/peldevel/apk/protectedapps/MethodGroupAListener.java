/*
 * Saves the primary unlock method chosen in group A under settings__methd: 0 default, 1 pattern, 2
 * password, 3 PIN, 4 biometric. Each matching branch writes the value, persists the prefs and
 * calls updateMethodUi with that value and true. Refresh always runs at the end.
 */
package de.peldevel.apk.protectedapps;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem eine generelle Entsperrmethode ausgewaehlt wurde
 */
class MethodGroupAListener implements RadioGroup.OnCheckedChangeListener {

	final Settings	settings;

	MethodGroupAListener(Settings settings) {
		this.settings = settings;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The group is looked up by id, and the checked id is compared with each button in turn.
		// Only the matching branch writes anything, and nothing is written if no button is
		// checked.
		RadioGroup radio = (RadioGroup) settings.findViewById(R.id.method_GROUP_A);

		/** Pruefen, welcher Radiobutton ausgewaehlt wurde */
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__method_default_A)).getId()) { // Default
			// This key is shared with MethodGroupCListener, so whichever group changed last
			// decides the stored method.
			settings.prefs.edit().putInt("settings__methd", 0).commit();

			/** Aenderung auf Festpattenspeicher uebernehmen */
			PrefsHelper.persist(AppConstants.prefsName, settings.context);
			// The second argument is true here, while MethodGroupCListener passes false for the
			// same values.
			settings.updateMethodUi(0, true);
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__method_pattern_A)).getId()) { // Pattern
			settings.prefs.edit().putInt("settings__methd", 1).commit();

			/** Aenderung auf Festpattenspeicher uebernehmen */
			PrefsHelper.persist(AppConstants.prefsName, settings.context);
			settings.updateMethodUi(1, true);
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__method_password_A)).getId()) { // Passwort
			settings.prefs.edit().putInt("settings__methd", 2).commit();

			/** Aenderung auf Festpattenspeicher uebernehmen */
			PrefsHelper.persist(AppConstants.prefsName, settings.context);
			settings.updateMethodUi(2, true);
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__method_pin_A)).getId()) { // PIN
			settings.prefs.edit().putInt("settings__methd", 3).commit();

			/** Aenderung auf Festpattenspeicher uebernehmen */
			PrefsHelper.persist(AppConstants.prefsName, settings.context);
			settings.updateMethodUi(3, true);
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__method_biometric_A)).getId()) { // Biometrisch
			settings.prefs.edit().putInt("settings__methd", 4).commit();

			/** Aenderung auf Festpattenspeicher uebernehmen */
			PrefsHelper.persist(AppConstants.prefsName, settings.context);
			settings.updateMethodUi(4, true);
		}

		// Runs even when no branch matched.
		settings.refresh();
	}

}
