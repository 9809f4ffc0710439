/*
 * Handles a click by opening a donate dialog with the shared application context and the flag
 * true.
 */
package de.peldevel.apk.protectedapps;

import android.view.View;

import de.peldevel.apk.protectedapps.dialog.DonateDialog;

class AddClickListener implements View.OnClickListener {

  final Main main;

  AddClickListener(Main main) {
    this.main = main;
  }

  @Override
  public void onClick(final View v) {

    new DonateDialog(Main.appContext, true);
  }

}
