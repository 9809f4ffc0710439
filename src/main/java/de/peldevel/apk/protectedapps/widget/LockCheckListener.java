/*
 * Vibrates when the lock checkbox changes, only while config.configured is true, so changes made
 * in code during setup or icon switching stay silent.
 */
package de.peldevel.apk.protectedapps.widget;

import android.widget.CompoundButton;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class LockCheckListener implements CompoundButton.OnCheckedChangeListener {

  final Wconfig config;

  LockCheckListener(final Wconfig config) {
    this.config = config;
  }

  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    if (config.configured) {
      VibrationSettings.vibrate(config.context);
    }
  }

}
