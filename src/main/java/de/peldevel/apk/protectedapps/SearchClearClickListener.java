/*
 * Clears the main search. It hides the keyboard, empties the search text or vibrates if the text
 * was already empty, collapses the search action view and then refocuses the search field.
 */
package de.peldevel.apk.protectedapps;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class SearchClearClickListener implements View.OnClickListener {

  final Main main;
  private final MenuItem menuItem;

  SearchClearClickListener(Main main, MenuItem menuItem) {
    this.main = main;
    this.menuItem = menuItem;
  }

  @Override
  public void onClick(final View v) {

    // getCurrentFocus can be null when no view has focus. The resulting exception is swallowed, so
    // the clearing steps below still run.
    try {
      ((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(main.getCurrentFocus().getWindowToken(), 0);
    } catch (final Throwable ignore) {
    }

    if (main.searchEditText.getText().length() > 0) {
      main.searchEditText.setText("");
    } else {
      VibrationSettings.vibrate(Main.appContext);
    }

    // Failures while collapsing are ignored as well, so the field is still refocused.
    try {
      MenuItemCompat.collapseActionView(menuItem);
    } catch (final Throwable ignore) {
    }

    main.searchEditText.requestFocus();

  }

}
