/*
 * Handles the button for changing the lock code by applying pending settings and then showing a
 * cancelable confirmation dialog. OK passes control to PasswordConfirmListener, which opens
 * Xguard, and cancelling the dialog goes to ConfigureCancelListener.
 */
package de.peldevel.apk.protectedapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

/**
 * Action, nachdem der Benutzer die Anpassung des Sperrcodes ausloest
 */
class ConfigureClickListener implements View.OnClickListener {

	final Settings	settings;

	ConfigureClickListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {

		VibrationSettings.vibrate(settings.context);
		// Runs before the dialog is built, so pending changes are applied even if the user then
		// cancels.
		settings.applyChanges(true);

		/** Bestaetigungsdialog-Builder fuer die Rueckmeldung */
		DialogInterface.OnClickListener dialogClickListener = new PasswordConfirmListener(this);
		// Both listeners hold this instance to reach settings.
		DialogInterface.OnCancelListener cancelClickListener = new ConfigureCancelListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(settings.context);
		builder.setTitle(settings.context.getString(R.string.app_name));
		builder.setMessage(settings.context.getString(R.string.method__configure_C));
		builder.setPositiveButton(settings.context.getString(R.string.ok), dialogClickListener);
		builder.setCancelable(true);
		builder.setOnCancelListener(cancelClickListener);

		AlertDialog dialog = builder.create();

		dialog.show();
	}

}
