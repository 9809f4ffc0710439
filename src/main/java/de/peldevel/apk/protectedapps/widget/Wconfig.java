/*
 * Activity shown when a widget is added, where the user picks its icon, lock, unlock and infinite
 * options and a description. onCreate sets RESULT_CANCELED first and closes at once without a
 * valid widget id. Otherwise it sets the default checkbox states, wires the listeners, selects the
 * status icon and only then sets configured, which the checkbox listeners read to decide whether
 * to vibrate. Back, the home menu item and any pause all finish it, so unsaved choices are
 * discarded.
 */
package de.peldevel.apk.protectedapps.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

public class Wconfig extends Activity {

  /**
   * Set to this activity in onCreate; listeners use it for vibration and as the alarm context.
   */
  Context context = null;

  /**
   * False during setup and while IconGroupListener updates the boxes; the checkbox listeners
   * vibrate only when it is true.
   */
  boolean configured = false;

  @Override
  public void onBackPressed() {
    // Back calls onPause instead of the default handling, and onPause finishes the activity.
    onPause();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityHelper.setupTheme(this);
    setContentView(R.layout.widget_config);
    context = this;
    // Default result, so any exit other than a successful save makes the host discard the new
    // widget.
    setResult(RESULT_CANCELED);
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    try {
      // Without extras, getExtras returns null and the call throws; the catch leaves the id
      // invalid so the activity closes.
      widgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    } catch (final Exception e) {
    }
    if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      finish();
    } else {
      final String widgetIdText = String.valueOf(widgetId);
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      final EditText editText = ((EditText) findViewById(R.id.editText__description));
      final Button saveButton = (Button) findViewById(R.id.button__widget);
      final RadioGroup iconGroup = (RadioGroup) findViewById(R.id.icon_GROUP);
      final CheckBox lockBox = (CheckBox) findViewById(R.id.checkBox__lock);
      final CheckBox unlockBox = (CheckBox) findViewById(R.id.checkBox__unlock);
      final CheckBox infiniteBox = (CheckBox) findViewById(R.id.checkBox__infinite);
      // Defaults are set before their listeners are attached while configured is still false, so
      // nothing vibrates here.
      lockBox.setChecked(true);
      lockBox.setOnCheckedChangeListener(new LockCheckListener(this));
      unlockBox.setChecked(true);
      unlockBox.setOnCheckedChangeListener(new UnlockCheckListener(this));
      infiniteBox.setChecked(false);
      infiniteBox.setOnCheckedChangeListener(new InfiniteCheckListener(this));
      saveButton.setOnClickListener(new SaveClickListener(this, iconGroup, editText, prefs, widgetIdText, lockBox, unlockBox, infiniteBox, widgetId));
      // Checked before IconGroupListener is attached, so no icon preference is written and the
      // boxes keep the defaults set above.
      iconGroup.check(((RadioButton) findViewById(R.id.radio__icon_status)).getId());
      iconGroup.setOnCheckedChangeListener(new IconGroupListener(this, iconGroup, prefs, widgetIdText, lockBox, unlockBox, infiniteBox));
      configured = true;
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    VibrationSettings.vibrate(context);
    switch (item.getItemId()) {
    case android.R.id.home:
      onBackPressed();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Any pause, such as switching to another app, closes the screen without saving.
    finish();
  }

}
