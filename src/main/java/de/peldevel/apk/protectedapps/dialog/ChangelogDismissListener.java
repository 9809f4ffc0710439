/*
 * Clears ChangelogDialog's static shown flag whenever the changelog closes, by button or
 * otherwise, so showChangelog can open it again.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.content.DialogInterface;

class ChangelogDismissListener implements DialogInterface.OnDismissListener  {

    final ChangelogDialog owner;

    ChangelogDismissListener(final ChangelogDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(final DialogInterface p1) {

        ChangelogDialog.shown = false;
    }
}
