/*
 * Shows the license text from the raw resource named license in a full-width dialog, ignoring any
 * error from show.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import de.peldevel.apk.protectedapps.R;

public class LicenseDialog {

    Context context;
    
    public LicenseDialog(final Context context) {
    	this.context = context;
    }
    
    public void showLicense() {

        // The leading '-' makes RawResourceReader look up license and end each line with a <br>.
        // The changelog header string is reused here as this dialog's header.
        final AlertDialog dialog = DialogFactory.createDialog(context, new LicenseClickListener(this), "-license", context.getString(R.string.dialoge_changelog_header), context.getString(R.string.dialoge_license_title));

        // Copying the current attributes first keeps the window's other settings when only width
        // and height change.
        final LayoutParams lp = new LayoutParams();
        final Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        
        try {
            dialog.show();
            dialog.getWindow().setAttributes(lp);
        } catch(final Exception e) {}
    }
}
