package de.peldevel.apk.protectedapps;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Action, nachdem die Vibration an oder ausgestellt wurde
 */
class VibraListener implements CompoundButton.OnCheckedChangeListener {

	private final SharedPreferences	prefs;
	final Settings										settings;

	VibraListener(Settings settings, SharedPreferences preferences) {
		this.settings = settings;
		prefs = preferences;
	}

	/**
	 * Writes to the app's default prefs passed in, like SearchRestrictToggleListener.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VibrationSettings.vibrate(settings.context);

		/** Aenderung speichern und anwenden */
		prefs.edit().putBoolean("settings__vibra", isChecked).commit();
		PrefsHelper.apply(settings.context);
	}

}
