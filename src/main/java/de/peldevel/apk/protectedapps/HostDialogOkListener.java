package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class HostDialogOkListener implements DialogInterface.OnClickListener {

	final ItemClickListener listener;

	HostDialogOkListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button calls vibrate, using the activity's application
		// context. Other buttons do nothing.
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				VibrationSettings.vibrate(listener.main.getApplicationContext());
			break;
		}
	}

}
