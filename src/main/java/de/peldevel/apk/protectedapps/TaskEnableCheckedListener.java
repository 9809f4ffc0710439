package de.peldevel.apk.protectedapps;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.EditText;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class TaskEnableCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final Tasker tasker;
  private final SharedPreferences prefs;
  private final EditText passwordEdit;

  TaskEnableCheckedListener(Tasker tasker, SharedPreferences prefs, EditText passwordEdit) {
    this.tasker = tasker;
    this.prefs = prefs;
    this.passwordEdit = passwordEdit;
  }

  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

    VibrationSettings.vibrate(tasker.context);
    // commit returns after the write, so the value is stored before persist and reloadSettings
    // run.
    prefs.edit().putBoolean("settings__TaskE", isChecked).commit();
    PrefsHelper.persist(AppConstants.prefsName, tasker.context);

    // The password field can be edited only while the task option is enabled.
    passwordEdit.setEnabled(isChecked);

    Main.reloadSettings();
  }

}
