/*
 * Gives touched views pressed feedback by painting them dark gray on ACTION_DOWN and transparent
 * on ACTION_UP or ACTION_CANCEL.
 */
package de.peldevel.apk.protectedapps.message;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class TouchHighlightListener implements View.OnTouchListener {
	final Xguard owner;

	TouchHighlightListener(final Xguard owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case (MotionEvent.ACTION_DOWN): {
			v.setBackgroundColor(Color.DKGRAY);
			break;
		}
		case (MotionEvent.ACTION_CANCEL):
		case (MotionEvent.ACTION_UP): {
			v.setBackgroundColor(Color.TRANSPARENT);
			break;
		}
		default: {
		}
		}

		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
