/*
 * Responds to a tap on an exception row by showing a cancelable confirmation dialog that names the
 * entry. The Yes button goes to ExceptionDeleteConfirmListener, which receives this listener, the
 * entry and the list view. Cancelling goes to ExceptionDeleteCancelListener.
 */
package de.peldevel.apk.protectedapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ExceptionItemClickListener implements AdapterView.OnItemClickListener {

  final Exceptions exceptions;
  private final ListView listView;

  ExceptionItemClickListener(Exceptions exceptions, ListView listView) {
    this.exceptions = exceptions;
    this.listView = listView;
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

    VibrationSettings.vibrate(exceptions.context);

    // The entry is looked up by the tapped position, so the screen's items must be in the same
    // order as the list rows.
    final String entry = exceptions.items.get(position);
    final DialogInterface.OnClickListener confirmDialogDelete = new ExceptionDeleteConfirmListener(this, entry, listView);
    final DialogInterface.OnCancelListener onCancelDialogDelete = new ExceptionDeleteCancelListener(this);
    final AlertDialog.Builder builderDelete = new AlertDialog.Builder(exceptions.context);
    builderDelete.setTitle(exceptions.getString(R.string.app_name));
    // The entry, wrapped in single quotes, is passed as the format argument of the exceptions_del
    // text.
    builderDelete.setMessage(String.format(exceptions.getString(R.string.exceptions_del), "'" + entry + "'"));
    // Only a positive button is set, so declining is done by cancelling the dialog.
    builderDelete.setPositiveButton(exceptions.getString(R.string.yes), confirmDialogDelete);
    builderDelete.setCancelable(true);
    builderDelete.setOnCancelListener(onCancelDialogDelete);
    builderDelete.create().show();

  }

}
