/*
 * Keeps the maximum time setting in sync with its text field. On every edit it parses the field,
 * clamps the value and saves it under settings__t_max, then flags a restart.
 */
package de.peldevel.apk.protectedapps;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Label-Schreibfeldueberwachung fuer die Maximal-Zeitspanne bis dass die Bildschirmssperrung freigeschaltet wird
 */
class MaxTimeWatcher implements TextWatcher {

	final Settings	settings;

	MaxTimeWatcher(Settings settings) {
		this.settings = settings;
	}

	public void afterTextChanged(Editable s) {

		/** Aenderung bzw. Eingabe erkennen */
		int read = 60;
		try {
			// Reads the field by id, not from the Editable argument, and empty or non-numeric text
			// keeps the default of 60.
			read = Integer.parseInt(((EditText) settings.findViewById(R.id.editText__time_max)).getText().toString());
		} catch (Exception e) {}

		/** Eingabe begrenzen (0 bleibt, 1-4 wird 5) */
		read = read < 5 && read != 0 ? 5 : read;

		// Examples: 3 or -2 is stored as 5, 0 stays 0, and 120 stays 120.
		settings.prefs.edit().putInt("settings__t_max", read).commit();

		/** Aenderung auf Festpattenspeicher uebernehmen */
		PrefsHelper.persist(AppConstants.prefsName, settings.context);

		settings.restartPending = true;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
