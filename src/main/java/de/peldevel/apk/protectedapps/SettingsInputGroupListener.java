/*
 * Stores the input method chosen in the input radio group, persists it, flags a restart and
 * redraws the Settings views.
 */
package de.peldevel.apk.protectedapps;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class SettingsInputGroupListener implements RadioGroup.OnCheckedChangeListener {

  final Settings settings;

  SettingsInputGroupListener(Settings settings) {
    this.settings = settings;
  }

  @Override
  public void onCheckedChanged(final RadioGroup group, final int checkedId) {

    VibrationSettings.vibrate(settings.context);

    final int checkedButtonId = ((RadioGroup) settings.findViewById(R.id.input_GROUP)).getCheckedRadioButtonId();

    // The android option turns guard on and sets the method to 0.
    if (checkedButtonId == ((RadioButton) settings.findViewById(R.id.radio__input_android)).getId()) {
      settings.prefs.edit().putBoolean("settings__guard", true).commit();
      settings.prefs.edit().putInt("settings__methd", 0).commit();
    }

    // The custom option turns guard and other off and keeps any stored method from 1 to 3. Any
    // other value is replaced with 3, so a stored 0 becomes 3 and a stored 2 stays 2.
    if (checkedButtonId == ((RadioButton) settings.findViewById(R.id.radio__input_custom)).getId()) {
      settings.prefs.edit().putBoolean("settings__guard", false).commit();
      settings.prefs.edit().putBoolean("settings__other", false).commit();
      final int selectedMethod = settings.prefs.getInt("settings__methd", 0);
      if ((selectedMethod < 1) || (selectedMethod > 3)) {
        settings.prefs.edit().putInt("settings__methd", 3).commit();
      }
    }

    // This runs after all the commits, so persist sees every written value.
    PrefsHelper.persist(AppConstants.prefsName, settings.context);

    settings.restartPending = true;
    // initViews runs last, so the views show the preferences just committed.
    settings.initViews();
  }

}
