package de.peldevel.apk.protectedapps;

import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem die Auswahl, ob die Bildschirmssperrung freigeschaltet werden soll, getriggert wird
 */
class LockingToggleListener implements CompoundButton.OnCheckedChangeListener {

	final Settings	settings;

	LockingToggleListener(Settings settings) {
		this.settings = settings;
	}

	/**
	 * Stores "settings__locki" and only refreshes the view. There is no applyChangesWithThread
	 * call and no restart flag, unlike the hold toggle.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		/** Aenderung auf Festpattenspeicher uebernehmen und Ansicht aktualisieren */
		settings.prefs.edit().putBoolean("settings__locki", isChecked).commit();
		PrefsHelper.persist(AppConstants.prefsName, settings.context);
		settings.refresh();
	}
	
}
