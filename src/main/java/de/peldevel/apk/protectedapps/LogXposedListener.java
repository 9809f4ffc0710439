package de.peldevel.apk.protectedapps;

import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem das Xposed-Protokoll an oder ausgestellt wurde
 */
class LogXposedListener implements CompoundButton.OnCheckedChangeListener {

	final Settings	settings;

	LogXposedListener(Settings settings) {
		this.settings = settings;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		/** Aenderung auf Festpattenspeicher uebernehmen und Ansicht aktualisieren */
		settings.prefs.edit().putBoolean("settings__logXX", isChecked).commit();
		PrefsHelper.persist(AppConstants.prefsName, settings.context);
		settings.updateLoggingNote();
		settings.refresh();
	}

}
