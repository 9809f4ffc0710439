package de.peldevel.apk.protectedapps;

import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem das ausfuehrliche Laden-Protokoll an oder ausgestellt wurde
 */
class LogLoadingListener implements CompoundButton.OnCheckedChangeListener {

	final Settings	settings;

	LogLoadingListener(Settings settings) {
		this.settings = settings;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		/** Aenderung auf Festpattenspeicher uebernehmen und Ansicht aktualisieren */
		settings.prefs.edit().putBoolean("settings__logBL", isChecked).commit();
		PrefsHelper.persist(AppConstants.prefsName, settings.context);
		settings.refresh();
	}

}
