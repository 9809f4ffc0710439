/*
 * Keeps the minimum time setting in sync with its text field. Each edit parses the field, caps the
 * value and saves it under settings__t_min, then flags a restart.
 */
package de.peldevel.apk.protectedapps;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Label-Schreibfeldueberwachung fuer die Mindest-Zeitspanne bis dass die Bildschirmssperrung freigeschaltet wird
 */
class MinTimeWatcher implements TextWatcher {

	final Settings	settings;

	MinTimeWatcher(Settings settings) {
		this.settings = settings;
	}

	public void afterTextChanged(Editable s) {

		/** Aenderung bzw. Eingabe erkennen */
		int read = 0;
		try {
			// Reads the field by id, and empty or non-numeric text leaves read at 0.
			read = Integer.parseInt(((EditText) settings.findViewById(R.id.editText__time_min)).getText().toString());
		} catch (Exception e) {}

		/** Eingabe begrenzen */
		read = read > 90 ? 90 : read;

		// Only the upper cap of 90 applies, so 120 is stored as 90 while 0 and 45 stay as typed.
		settings.prefs.edit().putInt("settings__t_min", read).commit();

		/** Aenderung auf Festpattenspeicher uebernehmen */
		PrefsHelper.persist(AppConstants.prefsName, settings.context);

		settings.restartPending = true;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
