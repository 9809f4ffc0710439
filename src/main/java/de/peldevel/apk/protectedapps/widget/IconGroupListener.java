/*
 * Keeps the widget setup screen's checkboxes in step with the chosen icon radio button. Wconfig
 * attaches it after checking the initial status icon, so it fires only on later changes. Each
 * change writes the icon number for this widget id to preferences at once and presets the lock,
 * unlock and infinite boxes. It clears config.configured while doing so, so that the checkbox
 * listeners stay silent, then sets it again and vibrates once.
 */
package de.peldevel.apk.protectedapps.widget;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

class IconGroupListener implements RadioGroup.OnCheckedChangeListener {

  final Wconfig config;

  private final RadioGroup iconGroup;

  private final SharedPreferences preferences;

  private final String widgetIdText;

  private final CheckBox lockBox;

  private final CheckBox unlockBox;

  private final CheckBox infiniteBox;

  IconGroupListener(final Wconfig config, final RadioGroup iconGroup, final SharedPreferences preferences, final String widgetIdText, final CheckBox lockBox, final CheckBox unlockBox, final CheckBox infiniteBox) {
    this.config = config;
    this.iconGroup = iconGroup;
    this.preferences = preferences;
    this.widgetIdText = widgetIdText;
    this.lockBox = lockBox;
    this.unlockBox = unlockBox;
    this.infiniteBox = infiniteBox;
  }

  @Override
  public void onCheckedChanged(final RadioGroup group, final int checkedId) {
    // Cleared so the setChecked calls below do not each vibrate through the checkbox listeners.
    config.configured = false;
    final int selectedIconId = iconGroup.getCheckedRadioButtonId();
    // Icon numbers are status 0, locked 1, unlocked 2 and infinite 3, the same mapping
    // SaveClickListener uses; e.g. picking locked stores 1 and leaves only the lock box checked.
    if (selectedIconId == ((RadioButton) config.findViewById(R.id.radio__icon_status)).getId()) {
      // Stored as soon as the selection changes, before save; SaveClickListener writes the same
      // key again.
      preferences.edit().putInt(AppConstants.widgetSwitchKey(widgetIdText), 0).commit();
      lockBox.setChecked(true);
      unlockBox.setChecked(true);
      infiniteBox.setChecked(false);
    }
    if (selectedIconId == ((RadioButton) config.findViewById(R.id.radio__icon_locked)).getId()) {
      preferences.edit().putInt(AppConstants.widgetSwitchKey(widgetIdText), 1).commit();
      lockBox.setChecked(true);
      unlockBox.setChecked(false);
      infiniteBox.setChecked(false);
    }
    if (selectedIconId == ((RadioButton) config.findViewById(R.id.radio__icon_unlocked)).getId()) {
      preferences.edit().putInt(AppConstants.widgetSwitchKey(widgetIdText), 2).commit();
      lockBox.setChecked(false);
      unlockBox.setChecked(true);
      infiniteBox.setChecked(false);
    }
    if (selectedIconId == ((RadioButton) config.findViewById(R.id.radio__icon_infinite)).getId()) {
      preferences.edit().putInt(AppConstants.widgetSwitchKey(widgetIdText), 3).commit();
      lockBox.setChecked(false);
      unlockBox.setChecked(false);
      infiniteBox.setChecked(true);
    }
    // Set back even though no branch matched, so later manual checkbox changes vibrate again.
    config.configured = true;

    VibrationSettings.vibrate(config.context);
  }

}
