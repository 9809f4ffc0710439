package de.peldevel.apk.protectedapps;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Action, nachdem der Hauptschalter (Schutz deaktiviert) an oder ausgestellt wurde
 */
class DisabledListener implements CompoundButton.OnCheckedChangeListener {

	private final ColorStateList	state;
	final Settings					settings;

	DisabledListener(Settings settings, ColorStateList state) {
		this.settings = settings;
		this.state = state;
	}

	/**
	 * The text turns red while the protection is disabled and gets its first colours back
	 * otherwise. The change is applied at once, as in HoldToggleListener.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked)
			buttonView.setTextColor(Color.RED);
		else
			buttonView.setTextColor(state);

		/** Aenderung auf Festpattenspeicher uebernehmen und Aenderungen anwenden */
		settings.prefs.edit().putBoolean("settings__dsbl", isChecked).commit();
		PrefsHelper.persist(AppConstants.prefsName, settings.context);
		settings.applyChangesWithThread(true, true, false);
	}

}
