/*
 * An activity that asks for, or performs, a screen lock when started with the locker or touch
 * action. onCreate reads settings from the RemoteProtectionService. It then either asks the user
 * to enable the device admin, shows a confirmation dialog, or calls lockScreen at once. lockScreen
 * marks the app as protected in the service. It then either locks through DevicePolicyManager or
 * starts Xguard. The fields are filled in onCreate and read later by the dialog builders and by
 * reportState.
 */
package de.peldevel.apk.protectedapps.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.ConfigProvider;
import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.RemoteProtectionService;
import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.receiver.DeviceAdmin;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

/**
 * Gui to interact with user to lock screen. Asks the user to enable the
 * device admin if it is required, asks to confirm the lock, or locks
 * directly.
 */
public class Xlocker extends Activity {
    /**
     * Set to this activity in onCreate; the dialog builders use it for strings, icons and themes.
     */
    Context context;
    /**
     * Fetched once from ConfigProvider and reused if already set; nulled when reading settings
     * fails.
     */
    RemoteProtectionService settings = null;
    /**
     * Module stamp passed to getLastPath and startProtectedIntent, and to lockScreen as who.
     */
    long stamp = 0;

    /**
     * Shown in the dialog text; an empty or null value selects the generic message.
     */
    String lockedAppName = "";

    boolean keeperEnabled = false;

    /**
     * The unlock dialog currently shown, kept so a later call can dismiss it before showing a new
     * one.
     */
    AlertDialog dialog = null;

    /**
     * Any throwable from finish is swallowed, so the callers' error paths cannot throw again.
     */
    final void closeActivity() {
        try {
            finish();
        } catch (final Throwable ex) {
        }
    }

    /**
     * Ask user to enable device admin.
     */
    private void showDeviceAdminDialog(final ComponentName admin) {
        // The OK button is handled by AdminDialogListener with the admin component; cancelling is
        // handled by LockerCancelListener.
        AdminDialogListener adminDialog = new AdminDialogListener(
                this, admin);
        LockerCancelListener cancelDialog = new LockerCancelListener(
                this);

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(context
                .getString(R.string.device_admin));
        builder.setPositiveButton(context.getString(R.string.ok),
                adminDialog);
        builder.setCancelable(true);
        builder.setOnCancelListener(cancelDialog);
        try {
            final AlertDialog ad = builder.create();
            ad.show();
        } catch (final Exception ex) {
        }
    }

    /**
     * Reports the current step to the service if enabled.
     */
    void reportState(final String message) {
        // Only logs when the xposed log setting was on in onCreate; service errors are ignored so
        // logging never stops the lock flow.
        if (keeperEnabled) {
            try {
                settings.xposedLog(message);
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Locks Android through the device admin if forced, otherwise starts
     * the guard activity.
     */
    final void lockScreen(final boolean force, final long who, DevicePolicyManager dm, boolean crashLock) {
        reportState("keyguard");
        try {
            // Marks the app protected before locking; a failing service call is ignored and the
            // lock still happens.
            settings.setAppProtected(who, crashLock);
        } catch (Throwable ex) {
        }
        if (force) {
            // Reached with force from onCreate only after isAdminActive returned true, because an
            // inactive admin routes to the admin dialog instead.
            dm.lockNow();
        } else {
            Intent intentid = new Intent(getApplicationContext(), Xguard.class);
            // SINGLE_TOP reuses an Xguard already at the top instead of stacking a second one.
            intentid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intentid);
        }
    }

    /**
     * Ask user to LOCK the screen.
     */
    private void showUnlockDialog(final boolean force, final DevicePolicyManager dm, final boolean crashLock) throws RemoteException {
        // Lock method 6 selects the two-button service variant below; a RemoteException here or at
        // isLightEnabled reaches onCreate's catch, which closes the activity.
        final boolean serviceLock = settings.getLockMethod() == 6;

        try {
            // Dismissing the previous dialog keeps at most one unlock dialog on screen.
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception ex) {
        }
        // This local shadows the field; the field is updated to the built AlertDialog below.
        LockerChoiceListener dialog = new LockerChoiceListener(this, serviceLock, force, dm, crashLock);

        LockerIgnoreCancelListener cancelListener = new LockerIgnoreCancelListener(this, serviceLock);

        final boolean themed = settings.isLightEnabled();
        AlertDialog.Builder builder;

        if (!themed) {
            builder = new AlertDialog.Builder(context);
        } else {
            builder = new AlertDialog.Builder(context, R.style.MyThemeDLW);
        }
        if (!serviceLock) {
            builder.setIcon(ActivityHelper.getAppIcon(context));
            builder.setTitle(context.getString(R.string.app_name));
            if (lockedAppName != null && lockedAppName.length() > 0) {
                builder.setMessage(String.format(
                        context.getString(R.string.ask_unlock_name),
                        "'" + lockedAppName + "'"));
            } else {
                builder.setMessage(context.getString(R.string.ask_unlock_apps));
            }
            builder.setPositiveButton(context.getString(R.string.yes),
                    dialog);
        } else {
            // With no app name the message reads e.g. "... Android ..." instead.
            final String name = (lockedAppName == null || lockedAppName.length() <= 0) ? "Android" : lockedAppName;

            builder.setMessage(String.format(context.getString(R.string.guard_crash_asks_text), name));
            // Both buttons go to the same listener, which distinguishes them by the button
            // pressed.
            builder.setNegativeButton(context.getString(R.string.guard_crash_asks_crep), dialog);
            builder.setPositiveButton(context.getString(R.string.guard_crash_asks_okay), dialog);
        }
        builder.setCancelable(true);
        builder.setOnCancelListener(cancelListener);
        try {
            AlertDialog ad = builder.create();
            this.dialog = ad;
            // The themed dialog gets a transparent window background only below SDK 20.
            if (themed && PrefsHelper.sdkVersion() < 20)
                ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ad.show();
        } catch (final Exception ex) {
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String intentUri = getIntent().getAction();
        // Any other or missing action returns before settings are read or any dialog is shown.
        if (intentUri == null || (!intentUri.equals(AppConstants.lockerAction) && !intentUri.equals(AppConstants.touchAction))) {
            return;
        }
        context = this;

        boolean crashLock = true;
        boolean touched;
        try {

            if (settings == null) {
                settings = ConfigProvider.getSettingsService();
            }
            // Disabled protection closes the activity without asking or locking.
            if (settings.isProtectionDisabled()) {
                closeActivity();
                return;
            }

            stamp = Xvarious.getModuleStamp();

            lockedAppName = settings.getLastPath(stamp);

            crashLock = settings.isQuestEnabled();
            keeperEnabled = settings.isXposedLogEnabled();
            // This extra, not isQuestEnabled, is what gets passed on as the crashLock
            // argument.
            touched = getIntent().getBooleanExtra("TouchedKEEPER", false);
        } catch (final Throwable e) {
            // Any failure while reading the service leaves settings null, so the second block
            // shows nothing and the activity closes.
            settings = null;
            touched = false;
            closeActivity();
        }
        try {
            if (settings != null) {
                if (intentUri.equals(AppConstants.touchAction)) {
                    // A touch start notifies the service with empty values and clears the name, so
                    // the dialog uses its generic text.
                    settings.startProtectedIntent(stamp, "", "", "", null);
                    lockedAppName = "";
                }
                boolean force = settings.isGuardEnabled();

                final DevicePolicyManager dm = (DevicePolicyManager) context
                        .getSystemService(Context.DEVICE_POLICY_SERVICE);
                final ComponentName admin = new ComponentName(context,
                        DeviceAdmin.class);
                // Example: guard on and admin inactive gives the admin dialog; guard on, admin
                // active and quest on asks first; quest off locks immediately and finishes.
                if (force && !dm.isAdminActive(admin)) {
                    reportState("devadmin");
                    showDeviceAdminDialog(admin);
                } else if (crashLock) {
                    reportState("asking");
                    showUnlockDialog(force, dm, touched);
                } else {
                    lockScreen(force, stamp, dm, touched);
                    // Only this branch finishes at once; the dialog branches leave the activity
                    // open for their listeners.
                    closeActivity();
                }
            }
        } catch (final Throwable e) {
            closeActivity();
        }
    }
}
