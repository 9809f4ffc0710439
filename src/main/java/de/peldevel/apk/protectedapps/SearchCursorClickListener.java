/*
 * Shows the text cursor of the given edit field when it is clicked, so a cursor that was hidden
 * earlier reappears when the user taps back in.
 */
package de.peldevel.apk.protectedapps;

import android.view.View;
import android.widget.EditText;

class SearchCursorClickListener implements View.OnClickListener {

  final Main main;
  private final EditText editText;

  SearchCursorClickListener(Main main, EditText editText) {
    this.main = main;
    this.editText = editText;
  }

  @Override
  public void onClick(final View v) {

    editText.setCursorVisible(true);

  }

}
