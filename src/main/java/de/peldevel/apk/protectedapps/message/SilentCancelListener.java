/*
 * On click, delegates to the owner's cancelGuard with no vibration or toast; the clicked view is
 * ignored.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;

class SilentCancelListener implements View.OnClickListener {
	final Xguard owner;

	SilentCancelListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		this.owner.cancelGuard();
	}
}
