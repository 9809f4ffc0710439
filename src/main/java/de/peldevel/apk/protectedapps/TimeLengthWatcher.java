package de.peldevel.apk.protectedapps;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Label-Schreibfeldueberwachung fuer die Dauer, die eine Entsperrung gilt
 */
class TimeLengthWatcher implements TextWatcher {

	final Settings	settings;

	TimeLengthWatcher(Settings settings) {
		this.settings = settings;
	}

	public void afterTextChanged(Editable s) {

		/** Aenderung bzw. Eingabe erkennen */
		int read = 300;
		// Unparsable text keeps the default 300, as MaxTimeWatcher keeps its default.
		try {
			read = Integer.parseInt(((EditText) settings.findViewById(R.id.editText__time_len)).getText().toString());
		} catch (Exception e) {}

		/** Eingabe begrenzen (0 bleibt, 1-19 wird 20) */
		read = read < 20 && read != 0 ? 20 : read;

		settings.prefs.edit().putInt("settings__t_len", read).commit();

		/** Aenderung auf Festpattenspeicher uebernehmen */
		PrefsHelper.persist(AppConstants.prefsName, settings.context);

		settings.restartPending = true;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
