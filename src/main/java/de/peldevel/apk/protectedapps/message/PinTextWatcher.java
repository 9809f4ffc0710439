/*
 * On every edit, re-reads text_guard_pxxx into the owner's pattern. When not recording, it submits
 * the pattern as soon as matchesPassword accepts it.
 */
package de.peldevel.apk.protectedapps.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import de.peldevel.apk.protectedapps.R;

class PinTextWatcher implements TextWatcher {
	final Xguard owner;

	PinTextWatcher(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		this.owner.pattern = ((EditText) this.owner
				.findViewById(R.id.text_guard_pxxx)).getText().toString();
		// Any Throwable from the check or the submission is swallowed, so it never leaves the
		// text-change callback; the other two callbacks are empty.
		try {
			if (!this.owner.recording
					&& this.owner.matchesPassword(this.owner.pattern)) {
				this.owner.submitInput(this.owner.pattern);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
}
