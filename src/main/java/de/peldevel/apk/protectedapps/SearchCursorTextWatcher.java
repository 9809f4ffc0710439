/*
 * After each text change in the given field, vibrates, shows the cursor and refilters Main's
 * current app list by the text in lowercase.
 */
package de.peldevel.apk.protectedapps;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import de.peldevel.apk.protectedapps.adapter.AppListAdapter;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

import java.util.Locale;

class SearchCursorTextWatcher implements TextWatcher {

  final Main main;
  private final EditText editText;

  SearchCursorTextWatcher(Main main, EditText editText) {
    this.main = main;
    this.editText = editText;
  }

  @Override
  public void afterTextChanged(final Editable s) {

    VibrationSettings.vibrate(Main.appContext);
    editText.setCursorVisible(true);

    // The current adapter is cast to AppListAdapter. A null adapter means there is no list yet,
    // and filtering is skipped.
    final AppListAdapter listAdapter = (AppListAdapter) main.currentAdapter();

    if (listAdapter != null) {
      // Lowercasing uses the default locale, so "Mail" becomes "mail" before it is used as the
      // filter.
      listAdapter.filter(editText.getText().toString().toLowerCase(Locale.getDefault()));
      // notifyDataSetChanged makes the list redraw with the filtered rows.
      listAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  }

}
