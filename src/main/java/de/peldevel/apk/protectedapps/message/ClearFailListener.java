/*
 * On click, clears the owner's message by passing an empty string and shows the
 * guard_crash_toast_fail toast; nothing is submitted and nothing vibrates.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

import de.peldevel.apk.protectedapps.R;

class ClearFailListener implements View.OnClickListener {
	final Xguard owner;

	ClearFailListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		this.owner.setMessage("");
		this.owner.showToast(
				this.owner.context,
				this.owner.context.getString(R.string.guard_crash_toast_fail));
	}
}
