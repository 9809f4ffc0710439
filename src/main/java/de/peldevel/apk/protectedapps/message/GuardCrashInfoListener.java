/*
 * On click, replaces any dialog the owner holds with a cancellable info dialog whose HTML message
 * carries one clickable link. Its button does nothing extra and cancelling dismisses it. The new
 * dialog is kept in owner.dialog, so the next click closes it first.
 */
package de.peldevel.apk.protectedapps.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import de.peldevel.apk.protectedapps.R;

class GuardCrashInfoListener implements View.OnClickListener {
	final Xguard owner;

	GuardCrashInfoListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final DialogInterface.OnClickListener doNothing = new NoOpDialogClickListener(this);
		final DialogInterface.OnCancelListener doTheRest = new DismissOnCancelListener(
				this);

		// Build the dialog
		try {
			// A null or failing previous dialog is skipped, because any Throwable here is
			// swallowed.
			this.owner.dialog.dismiss();
		} catch (Throwable t) {
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				this.owner.context);
		builder.setTitle(this.owner.context
				.getString(R.string.guard_crash_info_head));
		// The link resource serves as both href and visible text; String.format places the anchor
		// into the hint before Html.fromHtml parses it.
		builder.setMessage(Html.fromHtml(String.format(
				this.owner.context.getString(R.string.guard_crash_info_hint),
				"<a href='"
						+ this.owner.context
								.getString(R.string.guard_crash_info_link)
						+ "'>"
						+ this.owner.context
								.getString(R.string.guard_crash_info_link)
						+ "</a>")));
		builder.setPositiveButton(
				this.owner.context.getString(R.string.guard_crash_info_okay),
				doNothing);
		builder.setCancelable(true);
		builder.setOnCancelListener(doTheRest);

		try {
			this.owner.dialog = builder.create();
			// show() must come first, since the message view exists only once shown;
			// LinkMovementMethod then makes the anchor tappable.
			this.owner.dialog.show();
			((TextView) this.owner.dialog.findViewById(android.R.id.message))
					.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Throwable t){}
	}
}
