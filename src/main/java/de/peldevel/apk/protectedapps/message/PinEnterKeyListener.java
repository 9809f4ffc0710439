/*
 * Treats Enter as submit: on key-down it copies text_guard_pxxx into the owner's pattern, submits
 * it and vibrates.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class PinEnterKeyListener implements View.OnKeyListener {
	final Xguard owner;

	PinEnterKeyListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN counts, so one press submits once. Returning true consumes the press,
		// while other keys and key-up return false and get normal handling.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
			this.owner.pattern = ((EditText) this.owner
					.findViewById(R.id.text_guard_pxxx)).getText().toString();
			this.owner.submitInput(this.owner.pattern);
			VibrationSettings.vibrate(this.owner.context);
			return true;
		}
		return false;
	}
}
