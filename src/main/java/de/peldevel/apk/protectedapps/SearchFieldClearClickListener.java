/*
 * Clears the given edit field and hides the keyboard first. It vibrates if the field was already
 * empty, and it hides the cursor in every case.
 */
package de.peldevel.apk.protectedapps;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class SearchFieldClearClickListener implements View.OnClickListener {

  final Main main;
  private final EditText editText;

  SearchFieldClearClickListener(Main main, EditText editText) {
    this.main = main;
    this.editText = editText;
  }

  @Override
  public void onClick(final View v) {

    // getCurrentFocus is null when no view has focus. The resulting exception is ignored, so the
    // field is still cleared.
    try {
      ((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(main.getCurrentFocus().getWindowToken(), 0);
    } catch (final Throwable ignore) {
    }

    if (editText.getText().length() > 0) {
      editText.setText("");
    } else {
      VibrationSettings.vibrate(Main.appContext);
    }

    // The cursor stays hidden until the field is clicked or edited again.
    editText.setCursorVisible(false);

  }

}
