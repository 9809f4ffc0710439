/*
 * Handles the save button of the widget setup screen. It turns the current icon selection and
 * checkbox states into preference entries keyed by the widget id, reports success to the widget
 * host, and schedules a widget-action broadcast to Areceiver one second later, then closes the
 * screen. Any exception stops the sequence and leaves the screen open; the result stays
 * RESULT_CANCELED from Wconfig unless setResult had already run.
 */
package de.peldevel.apk.protectedapps.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.receiver.Areceiver;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

import java.util.Calendar;

class SaveClickListener implements View.OnClickListener {

  final Wconfig config;

  private final RadioGroup iconGroup;

  private final EditText description;

  private final SharedPreferences preferences;

  private final String widgetIdText;

  private final CheckBox lockBox;

  private final CheckBox unlockBox;

  private final CheckBox infiniteBox;

  private final int appWidgetId;

  SaveClickListener(final Wconfig config, final RadioGroup iconGroup, final EditText description, final SharedPreferences preferences, final String widgetIdText, final CheckBox lockBox, final CheckBox unlockBox, final CheckBox infiniteBox,
      final int appWidgetId) {
    this.config = config;
    this.iconGroup = iconGroup;
    this.description = description;
    this.preferences = preferences;
    this.widgetIdText = widgetIdText;
    this.lockBox = lockBox;
    this.unlockBox = unlockBox;
    this.infiniteBox = infiniteBox;
    this.appWidgetId = appWidgetId;
  }

  @Override
  public void onClick(final View v) {
    VibrationSettings.vibrate(config.context);
    try {
      final int selectedIconId = iconGroup.getCheckedRadioButtonId();
      // Stays 0, the status icon, when no other button matches, including when nothing is checked
      // and the id is -1.
      int num = 0;
      if (selectedIconId == ((RadioButton) config.findViewById(R.id.radio__icon_locked)).getId()) {
        num = 1;
      }
      if (selectedIconId == ((RadioButton) config.findViewById(R.id.radio__icon_unlocked)).getId()) {
        num = 2;
      }
      if (selectedIconId == ((RadioButton) config.findViewById(R.id.radio__icon_infinite)).getId()) {
        num = 3;
      }
      // The default text is kept only if reading the field throws; an empty field saves an empty
      // string.
      String descriptionText = "ProtectedApps";
      try {
        descriptionText = description.getText().toString();
      } catch (final Exception e) {
      }
      // All five keys go in one commit; Wprovider.onDeleted removes the same five keys when the
      // widget is deleted.
      preferences.edit().putBoolean(AppConstants.widgetLockKey(widgetIdText), lockBox.isChecked()).putBoolean(AppConstants.widgetUnlockKey(widgetIdText), unlockBox.isChecked()).putBoolean(AppConstants.widgetInfiniteKey(widgetIdText), infiniteBox.isChecked()).putInt(AppConstants.widgetSwitchKey(widgetIdText), num).putString(
          AppConstants.widgetTextKey(widgetIdText), descriptionText).commit();
      final Intent resultValue = new Intent();
      resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
      // RESULT_OK with the widget id tells the host that configuration finished, so the new widget
      // is kept.
      config.setResult(Activity.RESULT_OK, resultValue);

      final Intent intent = new Intent(config.context, Areceiver.class);
      intent.setAction(AppConstants.widgetAction);
      // The broadcast carries INVALID_APPWIDGET_ID rather than this widget's id; its data URI,
      // built from the same value, keeps this PendingIntent distinct from the per-widget ones
      // Wprovider creates, because PendingIntent matching compares data but not extras.
      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
      intent.setData(Uri.withAppendedPath(Uri.parse("specialtastywidget://widgetId/"), String.valueOf(AppWidgetManager.INVALID_APPWIDGET_ID)));
      // Request code 0 with no flags returns an existing matching PendingIntent if there is one,
      // which lets the cancel below clear an earlier alarm for it.
      final PendingIntent pendingIntent = PendingIntent.getBroadcast(config.context, 0, intent, 0);

      final AlarmManager mgr = (AlarmManager) config.context.getSystemService(Context.ALARM_SERVICE);
      // Cancelling first leaves at most one pending alarm of this kind when save is pressed again.
      mgr.cancel(pendingIntent);
      final Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      // Fires one second from now, e.g. a current time of 1000 ms schedules 2000 ms; RTC_WAKEUP
      // wakes the device if it sleeps.
      calendar.add(Calendar.SECOND, 1);
      PrefsHelper.scheduleAlarm(mgr, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

      // Reached only when every step above succeeded.
      config.finish();
    } catch (final Exception e) {
    }
  }
}
