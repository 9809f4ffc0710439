/*
 * Broadcast receiver shared by Areceiver and Xreceiver that filters incoming actions and hands
 * accepted ones to an ActionRunnable on a new thread. onReceive stores its context in a field
 * before starting that thread, and ActionRunnable reads it from there. launchHome resolves the
 * default home activity, caches its package and class in the instance, and tries up to three
 * intent forms to start it. While protection is disabled, every accepted action except the tasker
 * action is dropped.
 */
package de.peldevel.apk.protectedapps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import de.peldevel.apk.protectedapps.ConfigProvider;
import de.peldevel.apk.protectedapps.util.AppConstants;

public class HomeReceiverBase extends BroadcastReceiver {
  /**
   * Set by onReceive just before the worker thread starts; null until the first accepted
   * broadcast.
   */
  Context context;

  /**
   * Cached home package and class; both stay null until a resolution succeeds, so a failed
   * resolution is retried on the next call.
   */
  private String homePackage = null;

  private String homeActivity = null;

  final boolean launchHome(final Context context) {
    boolean isHomeLaunched = false;

    // Resolve the default launcher once and cache it
    if (homePackage == null || homeActivity == null) {
      try {
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // If no activity resolves, homeInfo is null and the dereference below throws, which the
        // catch turns into a false return.
        final ResolveInfo homeInfo = context.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        homePackage = homeInfo.activityInfo.applicationInfo.packageName;
        homeActivity = homeInfo.activityInfo.name;
      } catch (final Exception e) {
        return isHomeLaunched;
      }
    }
    if (homePackage != null && homeActivity != null) {
      // Retry with progressively more explicit intents
      try {
        final Intent intent = new Intent();
        intent.setClassName(homePackage, homeActivity);
        context.startActivity(intent);
      } catch (final Exception e) {
        try {
          final Intent intent = new Intent();
          intent.setClassName(homePackage, homeActivity);
          // Second attempt adds NEW_TASK, which a non-activity context needs to start an activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        } catch (final Exception e2) {
          try {
            final Intent intent = new Intent();
            // Last attempt also names the home category and package explicitly.
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setPackage(homePackage);
            intent.setClassName(homePackage, homeActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
          } catch (final Exception e3) {
            return isHomeLaunched;
          }
        }
      }
      // Reached when any of the three attempts starts without throwing; false is returned only
      // when resolution fails or all three throw.
      isHomeLaunched = true;
    }
    return isHomeLaunched;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    final String action = intent.getAction();
    // Only these twelve actions are handled; any other action, including a null one, is ignored.
    if (action != null && (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals(AppConstants.screenAction) || action.equals(AppConstants.notifyAction) || action.equals(AppConstants.holderAction) || action.equals(AppConstants.unlockAction) || action.equals(AppConstants.lockAction) || action.equals(AppConstants.expireAction) || action.equals(AppConstants.tooLateAction) || action.equals(AppConstants.recordAction) || action.equals(AppConstants.touchAction) || action.equals(AppConstants.taskerAction) || action.equals(AppConstants.widgetAction))) {
      try {
        // Tasker action bypasses the disabled check; if the settings service cannot be read, the
        // action is processed as though protection were on.
        if (ConfigProvider.getSettingsService().isProtectionDisabled() && !action.equals(AppConstants.taskerAction)) {
          return;
        }
      } catch (final Throwable t) {
      }

      this.context = context;

      // A separate thread lets onReceive return at once; the runnable reads this instance's
      // context field.
      new Thread(new ActionRunnable(this, action, intent)).start();
    }
  }

  protected HomeReceiverBase() {
  }
}
