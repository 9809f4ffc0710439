package de.peldevel.apk.protectedapps;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Switches the time-PIN screen between the APP and the DEV keys and rebuilds it.
 */
class ModifiersToggleListener implements View.OnClickListener {
	final Modifiers modifiers;
	
	ModifiersToggleListener(Modifiers modifiers) {
		this.modifiers = modifiers;
	}
	
	public void onClick(View v) {
		VibrationSettings.vibrate(modifiers.context);
		modifiers.appMode = !modifiers.appMode;
		modifiers.initViews();
	}
}
