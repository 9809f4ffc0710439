package de.peldevel.apk.protectedapps;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Action, nachdem die Anzeige des Changelogs an oder ausgestellt wurde
 */
class VersionCodeListener implements CompoundButton.OnCheckedChangeListener {

	private final SharedPreferences	prefs;
	final Settings										settings;

	VersionCodeListener(Settings settings, SharedPreferences preferences) {
		this.settings = settings;
		prefs = preferences;
	}

	/**
	 * The box reads as checked while "settings__version_code" is not 12345. Unchecked stores
	 * 12345, which ChangelogDialog never sees as older; checked stores the running version, as
	 * the changelog's OK button does, so the next update shows it again.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VibrationSettings.vibrate(settings.context);

		/** Aenderung speichern und anwenden */
		prefs.edit().putLong("settings__version_code", isChecked ? PrefsHelper.getVersionCode(settings.context) : 12345L).commit();
		PrefsHelper.apply(settings.context);
	}

}
