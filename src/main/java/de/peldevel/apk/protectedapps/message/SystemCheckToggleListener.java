/*
 * Flips checkBox_guard_system on each click: it looks the checkbox up on the owner and sets it to
 * the opposite of its current checked state.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;
import android.widget.CheckBox;

import de.peldevel.apk.protectedapps.R;

class SystemCheckToggleListener implements View.OnClickListener {
	final Xguard owner;

	SystemCheckToggleListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		((CheckBox) this.owner.findViewById(R.id.checkBox_guard_system))
				.setChecked(!((CheckBox) this.owner
						.findViewById(R.id.checkBox_guard_system)).isChecked());
	}
}
