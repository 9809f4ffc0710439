/*
 * Stores and persists the nhook check box state, then adjusts the radio buttons that choose the
 * input method.
 */
package de.peldevel.apk.protectedapps;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class NhookCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final Settings settings;

  NhookCheckedListener(Settings settings) {
    this.settings = settings;
  }

  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

    settings.prefs.edit().putBoolean("settings__nhook", isChecked).commit();
    PrefsHelper.persist(AppConstants.prefsName, settings.context);

    final RadioButton radioButton = ((RadioButton) settings.findViewById(R.id.radio__input_android));
    // While nhook is checked, the android input option cannot be selected.
    radioButton.setEnabled(!isChecked);

    // If the guard preference is set, or absent so that it defaults to true, the custom input
    // radio is checked to move the selection off the android option. In that case this listener
    // does not vibrate.
    if (isChecked && settings.prefs.getBoolean("settings__guard", true)) {
      ((RadioButton) settings.findViewById(R.id.radio__input_custom)).setChecked(true);
    } else {
      VibrationSettings.vibrate(settings.context);
    }

  }

}
