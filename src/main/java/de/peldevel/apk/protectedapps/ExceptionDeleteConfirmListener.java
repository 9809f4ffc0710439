/*
 * Confirms the deletion of one exception entry. On the positive button it removes the entry from
 * the set, records a scroll position for the list and saves. It then copies the entry back into
 * the input fields so it can be edited and added again.
 */
package de.peldevel.apk.protectedapps;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ExceptionDeleteConfirmListener implements DialogInterface.OnClickListener {

  final ExceptionItemClickListener parent;
  private final String entry;
  private final ListView listView;

  ExceptionDeleteConfirmListener(ExceptionItemClickListener exceptionItemClickListener, String entry, ListView listView) {
    this.parent = exceptionItemClickListener;
    this.entry = entry;
    this.listView = listView;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {

    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        VibrationSettings.vibrate(parent.exceptions.getApplicationContext());
        // remove returns false if the entry is already gone, and in that case nothing is saved.
        final boolean exceptionListChanged = parent.exceptions.exceptionSet.remove(entry);
        if (exceptionListChanged) {
          // If the last row is not visible, the first visible position is kept. When the list is
          // scrolled to its end, the last visible position is kept instead. For example, with 10
          // rows and rows 6 to 9 showing, position 9 is kept.
          if (listView.getLastVisiblePosition() != listView.getCount() - 1) {
            parent.exceptions.scrollPosition = listView.getFirstVisiblePosition();
          } else {
            parent.exceptions.scrollPosition = listView.getLastVisiblePosition();
          }
          parent.exceptions.saveExceptions();
        }
        // Puts the removed entry back into the input fields for editing. An entry without "/"
        // fills the package field and empties the activity field.
        try {
          // For example, "pkg/.Main" splits into "pkg" and ".Main".
          final String[] splitString = entry.split("/");
          ((EditText) parent.exceptions.findViewById(R.id.editText_package)).setText(splitString[0]);
          ((EditText) parent.exceptions.findViewById(R.id.editText_activity)).setText(splitString.length > 1 ? splitString[1] : "");
        } catch (final Exception ignore) {
        }
        // The fields are refilled even when the removal found nothing to remove.
        break;
      default:
        break;
    }
  }

}
