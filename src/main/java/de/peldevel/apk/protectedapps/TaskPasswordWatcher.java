/*
 * Saves the full text of the task password field under the task password preference after every
 * change.
 */
package de.peldevel.apk.protectedapps;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class TaskPasswordWatcher implements TextWatcher {

  /**
   * The owning Tasker screen is held here. Only the field and the preferences are used when
   * saving.
   */
  final Tasker tasker;
  private final EditText passwordEdit;
  private final SharedPreferences prefs;

  TaskPasswordWatcher(Tasker tasker, EditText passwordEdit, SharedPreferences prefs) {
    this.tasker = tasker;
    this.passwordEdit = passwordEdit;
    this.prefs = prefs;
  }

  @Override
  public void afterTextChanged(final Editable s) {

    // The default is an empty string, so a failure while reading the field stores an empty
    // password.
    String input = "";
    try {
      input = passwordEdit.getText().toString();
    } catch (final Exception ignore) {
    }
    // Saved on every edit, without persist or a settings reload, unlike the enable switch.
    prefs.edit().putString("settings__TaskP", input).commit();
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  }

}
