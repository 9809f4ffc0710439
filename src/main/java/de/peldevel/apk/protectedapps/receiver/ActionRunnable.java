/*
 * Runs one received broadcast action off the receiver's thread and turns it into an activity
 * launch. HomeReceiverBase builds it with the action and the original intent, and sets
 * owner.context before the thread starts so that run can read it. Touch actions start Xlocker and
 * may first bring up the home screen; every other action starts Xmessage, with extras copied from
 * the incoming intent for the tasker and widget actions. Any failure is swallowed, so a bad intent
 * launches nothing.
 */
package de.peldevel.apk.protectedapps.receiver;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import de.peldevel.apk.protectedapps.ConfigProvider;
import de.peldevel.apk.protectedapps.message.Xlocker;
import de.peldevel.apk.protectedapps.message.Xmessage;
import de.peldevel.apk.protectedapps.util.AppConstants;

import java.util.Locale;

class ActionRunnable implements Runnable {
  private final String action;

  /**
   * Receiver whose context field is read at run time and whose launchHome is called for touch
   * actions.
   */
  final HomeReceiverBase owner;

  private final Intent intent;

  ActionRunnable(final HomeReceiverBase owner, final String action, final Intent intent) {
    this.owner = owner;
    this.action = action;
    this.intent = intent;
  }

  @Override
  public void run() {
    try {
      // Asks the system to dismiss open system dialogs, then continues into the Xmessage launch
      // below like any non-touch action.
      if (action.equals(AppConstants.holderAction)) {
        owner.context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
      }

      Intent xIntent;
      if (action.equals(AppConstants.touchAction)) {
        xIntent = new Intent(owner.context, Xlocker.class);
        // Only a true TouchedKEEPER flag is forwarded; an absent or false extra leaves the new
        // intent without it.
        if (intent.getBooleanExtra("TouchedKEEPER", false)) {
          xIntent.putExtra("TouchedKEEPER", true);
        }
        // A failed settings lookup is ignored so the Xlocker launch still happens; with the hider
        // on, home is started first.
        try {
          if (ConfigProvider.getSettingsService().isHiderEnabled()) {
            owner.launchHome(owner.context);
          }
        } catch (final Throwable t) {
        }
      } else {
        xIntent = new Intent(owner.context, Xmessage.class);
      }
      if (action.equals(AppConstants.taskerAction)) {
        // X and P are each read upper-case first, then lower-case, then default to an empty
        // string, so the target always gets both under upper-case keys; e.g. an intent with only
        // "p"="abc" yields X="" and P="abc".
        String x = intent.getStringExtra("X".toUpperCase(Locale.ENGLISH));
        if (null == x) {
          x = intent.getStringExtra("X".toLowerCase(Locale.ENGLISH));
        }
        if (null == x) {
          x = "";
        }
        String p = intent.getStringExtra("P".toUpperCase(Locale.ENGLISH));
        if (null == p) {
          p = intent.getStringExtra("P".toLowerCase(Locale.ENGLISH));
        }
        if (null == p) {
          p = "";
        }
        xIntent.putExtra("X", x).putExtra("P", p);
      }
      if (action.equals(AppConstants.widgetAction)) {
        // A missing widget id becomes INVALID_APPWIDGET_ID.
        xIntent.putExtra("appWidgetId", intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID));
      }
      // NEW_TASK is required because this context comes from a broadcast receiver, not an
      // activity; MULTIPLE_TASK lets repeated actions open separate tasks.
      xIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      xIntent.setAction(action);
      owner.context.startActivity(xIntent);
    } catch (final Throwable t) {
    }
  }

}
