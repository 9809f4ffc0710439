package de.peldevel.apk.protectedapps;

import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem die Auswahl, ob eine zweite Sperrmethode aktiviert werden soll, getriggert wird
 */
class OtherToggleListener implements CompoundButton.OnCheckedChangeListener {

	final Settings	settings;

	OtherToggleListener(Settings settings) {
		this.settings = settings;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		/** Aenderung auf Festpattenspeicher uebernehmen und Ansicht aktualisieren */
		settings.prefs.edit().putBoolean("settings__other", isChecked).commit();
		PrefsHelper.persist(AppConstants.prefsName, settings.context);

		// The method UI is redrawn with the stored method, 0 if unset. The true flag matches what
		// the general group A listener passes.
		settings.updateMethodUi(settings.prefs.getInt("settings__methd", 0), true);
		settings.refresh();
	}

}
