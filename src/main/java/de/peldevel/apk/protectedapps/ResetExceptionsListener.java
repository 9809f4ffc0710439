/*
 * On the positive button, replaces the exception set with a new sorted set that holds only the
 * built-in exempt activities, then saves it. Other buttons do nothing.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;

import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

import java.util.TreeSet;

class ResetExceptionsListener implements DialogInterface.OnClickListener {

  final Exceptions exceptions;

  ResetExceptionsListener(Exceptions exceptions) {
    this.exceptions = exceptions;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {

    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        VibrationSettings.vibrate(exceptions.getApplicationContext());
        // A fresh TreeSet drops every entry the user added. Because it sorts and removes
        // duplicates, an exempt entry that appears twice is stored only once.
        exceptions.exceptionSet = new TreeSet<String>();
        for (int i = 0; i < AppConstants.exemptActivities.length; i++) {
          exceptions.exceptionSet.add(AppConstants.exemptActivities[i]);
        }
        exceptions.saveExceptions();
        break;
      default:
        break;
    }
  }

}
