package de.peldevel.apk.protectedapps;

import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem die Auswahl, ob eine Entsperrgeste aktiviert werden soll, getriggert wird
 */
class SlideToggleListener implements CompoundButton.OnCheckedChangeListener {

	final Settings	settings;

	SlideToggleListener(Settings settings) {
		this.settings = settings;
	}

	/**
	 * Stores "settings__slide". The synchronous commit() finishes before persist. Only a view
	 * refresh follows.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		/** Aenderung auf Festpattenspeicher uebernehmen und Ansicht aktualisieren */
		settings.prefs.edit().putBoolean("settings__slide", isChecked).commit();
		PrefsHelper.persist(AppConstants.prefsName, settings.context);
		settings.refresh();
	}
	
}
