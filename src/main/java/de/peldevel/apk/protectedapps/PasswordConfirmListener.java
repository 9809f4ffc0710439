/*
 * On OK in the lock-code dialog, it vibrates, starts a bypass with the module stamp and opens the
 * Xguard activity; other buttons are ignored.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;
import android.content.Intent;

import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.message.Xguard;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Action, nachdem der Benutzer den Dialog zum Anpassen des Sperrcodes bestaetigt
 */
class PasswordConfirmListener implements DialogInterface.OnClickListener {

	final ConfigureClickListener clickListener;

	PasswordConfirmListener(ConfigureClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				VibrationSettings.vibrate(clickListener.settings.context);

				/** Letzten Aktualisierungszeitpunkt neu setzen */
				try {
					// A failing settings service is ignored, so Xguard still opens.
					ConfigProvider.getSettingsService().startBypass(Xvarious.getModuleStamp());
				} catch (Throwable e) {}

				/** Activity 'Xguard' starten */
				Intent act = new Intent(clickListener.settings.getApplicationContext(), Xguard.class);
				// NEW_TASK lets the activity start in its own task, and SINGLE_TOP reuses an
				// Xguard already at the top instead of stacking another.
				act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				clickListener.settings.startActivity(act);
			break;
		}
	}

}
