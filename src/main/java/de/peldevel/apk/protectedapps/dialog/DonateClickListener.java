/*
 * Handles the donate dialog's OK button. It vibrates, records the user as a donator through
 * PrefsHelper if DonateDialog found a matching package, and dismisses, ignoring any error from the
 * dismiss.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.content.DialogInterface;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class DonateClickListener implements android.content.DialogInterface.OnClickListener {

    final DonateDialog owner;

    DonateClickListener(final DonateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface p1, final int p2) {

       VibrationSettings.vibrate(owner.context);
       if(owner.donatorFound) PrefsHelper.markDonator(owner.context);
        try { p1.dismiss(); } catch(Throwable t) {}

    }
}
