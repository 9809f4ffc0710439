/*
 * Handles expanding and collapsing the search action view on Main. Expanding focuses the search
 * field and asks for the soft keyboard, and collapsing clears any search text.
 */
package de.peldevel.apk.protectedapps;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

class MainMenuItemListener implements MenuItemCompat.OnActionExpandListener {

  final Main main;

  MainMenuItemListener(Main main) {
    this.main = main;
  }

  @Override
  public boolean onMenuItemActionExpand(final MenuItem item) {

    // Focus is requested first, so that getCurrentFocus returns the search field when it is passed
    // to showSoftInput.
    main.searchEditText.requestFocus();
    ((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(main.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);

    // Returning true lets the expand or collapse go ahead.
    return (true);
  }

  @Override
  public boolean onMenuItemActionCollapse(final MenuItem item) {

    if (main.searchEditText.getText().length() > 0) {
      main.searchEditText.setText("");
    }

    return (true);
  }

}
