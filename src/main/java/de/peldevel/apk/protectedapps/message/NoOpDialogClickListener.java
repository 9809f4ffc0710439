/*
 * Button handler with an empty body; the AlertDialog's own button handling still closes the dialog
 * after the click.
 */
package de.peldevel.apk.protectedapps.message;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final GuardCrashInfoListener owner;

	NoOpDialogClickListener(final GuardCrashInfoListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
