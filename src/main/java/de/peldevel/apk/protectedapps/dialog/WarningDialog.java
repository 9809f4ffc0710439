/*
 * Shows a one-time warning dialog from the raw resource named warning, widened to the parent's
 * width. The flag warning__was_shown in the default shared preferences gates it, and only
 * WarningClickListener sets that flag. Closing the dialog any other way lets it appear again on
 * the next call.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import de.peldevel.apk.protectedapps.R;

public class WarningDialog {

    Context context;

    public WarningDialog(final Context context) {
        this.context = context;
    }
    /**
     * log has an empty body, so the call below has no effect.
     */
    private void log(final String msg) {
    }
    public void showWarning() {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean isShown = prefs.getBoolean("warning__was_shown", false);

        if (!isShown) {
            log("[WARNING] will be shown");
            final AlertDialog dialog = DialogFactory.createDialog(context, new WarningClickListener(this), "warning", context.getString(R.string.dialoge_warning_title));
            final LayoutParams lp = new LayoutParams();
            final Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // Errors from show are ignored, and the flag stays unset, so the next call tries
            // again.
            try {
                dialog.show();
                dialog.getWindow().setAttributes(lp);
            } catch(final Exception e) {}
        }

    }
}
