/*
 * Handles a long click by opening a donate dialog with the flag false, and returns false, so the
 * long click is reported as not consumed.
 */
package de.peldevel.apk.protectedapps;

import android.view.View;

import de.peldevel.apk.protectedapps.dialog.DonateDialog;

class AddLongClickListener implements View.OnLongClickListener {

  final Main main;

  AddLongClickListener(Main main) {
    this.main = main;
  }

  @Override
  public boolean onLongClick(final View v) {

    new DonateDialog(Main.appContext, false);

    return (false);
  }

}
