/*
 * Adds one exception entry, stored as package/activity, from the package and activity input fields
 * of the Exceptions screen. Both texts are trimmed, and any "/" in them becomes "__", so the one
 * "/" in the stored entry always splits package from activity. The activity is then shortened
 * relative to the package. A new entry is saved and marked as pending, and the fields are cleared
 * whenever both are non-empty.
 */
package de.peldevel.apk.protectedapps;

import android.view.View;
import android.widget.EditText;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class AddExceptionClickListener implements View.OnClickListener {

  final Exceptions exceptions;

  AddExceptionClickListener(Exceptions exceptions) {
    this.exceptions = exceptions;
  }

  @Override
  public void onClick(final View v) {

    VibrationSettings.vibrate(exceptions.context);

    final EditText packageName = (EditText) exceptions.findViewById(R.id.editText_package);
    final EditText activityName = (EditText) exceptions.findViewById(R.id.editText_activity);
    // For example, "a/b" becomes "a__b".
    String packageNameStr = packageName.getText().toString().trim().replace("/", "__");
    String activityNameStr = activityName.getText().toString().trim().replace("/", "__");
    // A full class name is shortened. For example, package "a.b" with activity "a.b.Main" gives
    // ".Main", while an activity equal to the package or in another package is kept.
    if (activityNameStr.startsWith(packageNameStr + ".")) {
      activityNameStr = activityNameStr.substring(packageNameStr.length());
    }
    if ((packageNameStr.length() > 0) && (activityNameStr.length() > 0)) {
      final String fullName = packageNameStr + "/" + activityNameStr;
      // Set add returns false for a duplicate, so an existing entry is neither saved again nor
      // marked pending.
      final boolean exceptionListChanged = exceptions.exceptionSet.add(fullName);
      if (exceptionListChanged) {
        exceptions.pendingItem = fullName;
        exceptions.saveExceptions();
      }
      // The fields are cleared even when the entry was a duplicate.
      packageName.setText("");
      activityName.setText("");
    }
  }

}
