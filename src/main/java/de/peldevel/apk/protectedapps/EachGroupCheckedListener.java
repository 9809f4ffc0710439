/*
 * Stores the choice in the each radio group of the Settings screen as an integer preference,
 * persists the preference file and flags that a restart is pending.
 */
package de.peldevel.apk.protectedapps;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class EachGroupCheckedListener implements RadioGroup.OnCheckedChangeListener {

  final Settings settings;

  EachGroupCheckedListener(Settings settings) {
    this.settings = settings;
  }

  @Override
  public void onCheckedChanged(final RadioGroup group, final int checkedId) {

    VibrationSettings.vibrate(settings.context);

    // The checked id is read from the group rather than from the checkedId argument. The three
    // checks are exclusive, and an unmatched id writes nothing.
    final int checkedButtonId = ((RadioGroup) settings.findViewById(R.id.each_GROUP)).getCheckedRadioButtonId();

    if (checkedButtonId == ((RadioButton) settings.findViewById(R.id.radio__each_all)).getId()) {
      // The mapping is all to 0, singl to 1 and last to 2.
      settings.prefs.edit().putInt("settings__eacha", 0).commit();
    }
    if (checkedButtonId == ((RadioButton) settings.findViewById(R.id.radio__each_singl)).getId()) {
      settings.prefs.edit().putInt("settings__eacha", 1).commit();
    }
    if (checkedButtonId == ((RadioButton) settings.findViewById(R.id.radio__each_last)).getId()) {
      settings.prefs.edit().putInt("settings__eacha", 2).commit();
    }

    // This runs after the commits, so persist sees the value just written.
    PrefsHelper.persist(AppConstants.prefsName, settings.context);

    settings.restartPending = true;
  }

}
