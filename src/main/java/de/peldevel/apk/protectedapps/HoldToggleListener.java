package de.peldevel.apk.protectedapps;

import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem die Auswahl, ob Sperrung bzw. Zugang zwischengespeichert werden soll, getriggert wird
 */
class HoldToggleListener implements CompoundButton.OnCheckedChangeListener {

	final Settings	settings;

	HoldToggleListener(Settings settings) {
		this.settings = settings;
	}
	
	/**
	 * commit() writes synchronously and finishes before PrefsHelper.persist. The change is then
	 * applied at once, as in NotifGroupListener.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		/** Aenderung auf Festpattenspeicher uebernehmen und Aenderungen anwenden */
		settings.prefs.edit().putBoolean("settings__holde", isChecked).commit();
		PrefsHelper.persist(AppConstants.prefsName, settings.context);
		settings.applyChangesWithThread(true, true, false);
	}

}
