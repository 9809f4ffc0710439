/*
 * After each change, refilters Main's current app list by the text of Main's search field,
 * lowercased with the default locale, and vibrates.
 */
package de.peldevel.apk.protectedapps;

import android.text.Editable;
import android.text.TextWatcher;

import de.peldevel.apk.protectedapps.adapter.AppListAdapter;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

import java.util.Locale;

class SearchTextWatcher implements TextWatcher {

  final Main main;

  SearchTextWatcher(Main main) {
    this.main = main;
  }

  @Override
  public void afterTextChanged(final Editable s) {

    VibrationSettings.vibrate(Main.appContext);

    final AppListAdapter listAdapter = (AppListAdapter) main.currentAdapter();

    // With no current adapter, nothing is filtered.
    if (listAdapter != null) {
      // This reads main.searchEditText rather than the Editable passed in, so it always uses the
      // text of that field.
      listAdapter.filter(main.searchEditText.getText().toString().toLowerCase(Locale.getDefault()));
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
