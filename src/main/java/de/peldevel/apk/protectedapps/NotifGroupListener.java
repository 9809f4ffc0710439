/*
 * Stores the notification mode from the radio group under settings__notif: 2 always, 1 on unlock,
 * 0 never. It enables the hold checkbox for every mode except never, persists the prefs and calls
 * applyChangesWithThread.
 */
package de.peldevel.apk.protectedapps;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem die Benachrichigungsart ausgewaehlt wurde
 */
class NotifGroupListener implements RadioGroup.OnCheckedChangeListener {

	final Settings	settings;

	NotifGroupListener(Settings settings) {
		this.settings = settings;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The group is fetched by id, and each if tests one button against the checked id.
		RadioGroup radio = (RadioGroup) settings.findViewById(R.id.notif_GROUP);

		/** Pruefen, welcher Radiobutton ausgewaehlt wurde */
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__notif_always)).getId()) { // Immer
			settings.prefs.edit().putInt("settings__notif", 2).commit();
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__notif_unlock)).getId()) { // Bei Entsperrung
			settings.prefs.edit().putInt("settings__notif", 1).commit();
		}
		if (radio.getCheckedRadioButtonId() == ((RadioButton) settings.findViewById(R.id.radio__notif_noever)).getId()) { // Keine
			// The else belongs only to this if, so the hold checkbox is enabled whenever never is
			// not the checked button, including when nothing is checked.
			settings.prefs.edit().putInt("settings__notif", 0).commit();
			((CheckBox) settings.findViewById(R.id.checkBox__notif_hold)).setEnabled(false);
		} else ((CheckBox) settings.findViewById(R.id.checkBox__notif_hold)).setEnabled(true);

		/** Aenderung auf Festpattenspeicher uebernehmen */
		PrefsHelper.persist(AppConstants.prefsName, settings.context);

		settings.applyChangesWithThread(true, true, false);
	}
	
}
