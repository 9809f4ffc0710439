package de.peldevel.apk.protectedapps;

import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem die Rueckfrage vor dem Entsperren an oder ausgestellt wurde
 */
class QuestListener implements CompoundButton.OnCheckedChangeListener {

	final Settings	settings;

	QuestListener(Settings settings) {
		this.settings = settings;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		/** Aenderung auf Festpattenspeicher uebernehmen und Ansicht aktualisieren */
		settings.prefs.edit().putBoolean("settings__quest", isChecked).commit();
		PrefsHelper.persist(AppConstants.prefsName, settings.context);
		settings.refresh();
	}

}
