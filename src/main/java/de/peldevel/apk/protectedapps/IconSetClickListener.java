package de.peldevel.apk.protectedapps;

import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

/**
 * Action, nachdem der Benutzer das naechste Launcher-Symbol auswaehlt
 */
class IconSetClickListener implements View.OnClickListener {

	final Settings	settings;

	IconSetClickListener(Settings settings) {
		this.settings = settings;
	}

	/**
	 * Steps to the next icon set and wraps around after the last one. Settings shows the button
	 * only when there is more than one set.
	 */
	public void onClick(View v) {
		VibrationSettings.vibrate(settings.context);

		/** Naechstes Symbol setzen */
		ActivityHelper.setIconSet(settings.context, (ActivityHelper.getIconSet(settings.context) + 1) % ActivityHelper.iconCount());
	}

}
