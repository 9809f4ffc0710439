package de.peldevel.apk.protectedapps;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Action, nachdem die Kopfzeile der Sperrmaske an oder ausgestellt wurde
 */
class HeaderToggleListener implements CompoundButton.OnCheckedChangeListener {

	private final SharedPreferences	prefs;
	final Settings										settings;

	HeaderToggleListener(Settings settings, SharedPreferences preferences) {
		this.settings = settings;
		prefs = preferences;
	}

	/**
	 * Writes to the app's default prefs passed in, like SearchRestrictToggleListener.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VibrationSettings.vibrate(settings.context);

		/** Aenderung speichern und anwenden */
		prefs.edit().putBoolean("settings__headi", isChecked).commit();
		PrefsHelper.apply(settings.context);
	}

}
