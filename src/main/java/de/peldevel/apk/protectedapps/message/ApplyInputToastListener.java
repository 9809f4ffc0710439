/*
 * Copies the bound EditText's text into the owner's pattern and submits it, but confirms with the
 * guard_crash_toast_done toast instead of vibrating.
 */
package de.peldevel.apk.protectedapps.message;

import android.view.View;
import android.widget.EditText;

import de.peldevel.apk.protectedapps.R;

class ApplyInputToastListener implements View.OnClickListener {
	final Xguard owner;
	private final EditText input;

	ApplyInputToastListener(final Xguard owner, final EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(final View v) {
		this.owner.pattern = this.input.getText().toString();
		this.owner.submitInput(this.owner.pattern);
		// The toast is shown after submitInput returns, whatever that call did with the text.
		this.owner.showToast(
				this.owner.context,
				this.owner.context.getString(R.string.guard_crash_toast_done));
	}
}
