/*
 * Stores and persists the shook check box state, then ties the nhook check box to it.
 */
package de.peldevel.apk.protectedapps;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ShookCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final Settings settings;

  ShookCheckedListener(Settings settings) {
    this.settings = settings;
  }

  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

    settings.prefs.edit().putBoolean("settings__shook", isChecked).commit();
    PrefsHelper.persist(AppConstants.prefsName, settings.context);

    final CheckBox checkBox = (CheckBox) settings.findViewById(R.id.checkBox__nhook);
    // While shook is checked, the nhook box cannot be changed.
    checkBox.setEnabled(!isChecked);

    // If nhook is not checked yet, it is checked here instead of vibrating, which fires any
    // listener attached to that box. Otherwise this listener vibrates.
    if (isChecked && !((CheckBox) settings.findViewById(R.id.checkBox__nhook)).isChecked()) {
      ((CheckBox) settings.findViewById(R.id.checkBox__nhook)).setChecked(true);
    } else {
      VibrationSettings.vibrate(settings.context);
    }
  }

}
