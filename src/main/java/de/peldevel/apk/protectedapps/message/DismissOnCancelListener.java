/*
 * Cancel handler that only dismisses the dialog it was fired for; the stored owner is not
 * consulted.
 */
package de.peldevel.apk.protectedapps.message;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final GuardCrashInfoListener owner;

	DismissOnCancelListener(final GuardCrashInfoListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
