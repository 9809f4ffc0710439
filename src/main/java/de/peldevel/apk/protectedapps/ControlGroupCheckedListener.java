/*
 * Stores the choice in the control radio group of the Settings screen as an integer preference,
 * persists the preference file and flags that a restart is pending.
 */
package de.peldevel.apk.protectedapps;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ControlGroupCheckedListener implements RadioGroup.OnCheckedChangeListener {

  final Settings settings;

  ControlGroupCheckedListener(Settings settings) {
    this.settings = settings;
  }

  @Override
  public void onCheckedChanged(final RadioGroup group, final int checkedId) {

    VibrationSettings.vibrate(settings.context);

    // The checked id is read from the group itself rather than from the checkedId argument. At
    // most one of the three comparisons below matches, and an id that matches none of them writes
    // nothing.
    final int checkedButtonId = ((RadioGroup) settings.findViewById(R.id.control_GROUP)).getCheckedRadioButtonId();

    if (checkedButtonId == ((RadioButton) settings.findViewById(R.id.radio__control_both)).getId()) {
      // The mapping is both to 0, create to 1 and resume to 2.
      settings.prefs.edit().putInt("settings__cntrl", 0).commit();
    }
    if (checkedButtonId == ((RadioButton) settings.findViewById(R.id.radio__control_create)).getId()) {
      settings.prefs.edit().putInt("settings__cntrl", 1).commit();
    }
    if (checkedButtonId == ((RadioButton) settings.findViewById(R.id.radio__control_resume)).getId()) {
      settings.prefs.edit().putInt("settings__cntrl", 2).commit();
    }

    // This runs after the commits, so the written value is already stored when persist is called.
    PrefsHelper.persist(AppConstants.prefsName, settings.context);

    settings.restartPending = true;
  }

}
