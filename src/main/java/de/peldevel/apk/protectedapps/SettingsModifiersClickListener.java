package de.peldevel.apk.protectedapps;

import android.content.Intent;
import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Action, nachdem der Benutzer die Zeit-PIN-Einstellungen (Modifiers) oeffnet
 */
class SettingsModifiersClickListener implements View.OnClickListener {

	final Settings	settings;

	SettingsModifiersClickListener(Settings settings) {
		this.settings = settings;
	}

	/**
	 * Used by both the custom and the Android layout's button; Modifiers reads no extras.
	 */
	public void onClick(View v) {
		VibrationSettings.vibrate(settings.context);

		/** Activity 'Modifiers' starten */
		settings.startActivity(new Intent(settings.context, Modifiers.class));
	}

}
