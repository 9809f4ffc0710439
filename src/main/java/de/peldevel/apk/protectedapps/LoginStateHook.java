/*
 * Before the hooked method runs, asks the shared settings service whether an unlock is confirmed
 * for Xposed.timestamp. If so, it optionally logs and broadcasts the unlock action tagged with
 * that timestamp; otherwise it only logs. This hook sets no result, so the hooked method runs
 * unchanged, and every failure is swallowed.
 */
package de.peldevel.apk.protectedapps;

import de.peldevel.apk.lib.xposed.BaseHook;
import de.peldevel.apk.protectedapps.util.AppConstants;

class LoginStateHook extends BaseHook {

    final Xposed xposed;

    LoginStateHook(Xposed xposed) {
        this.xposed = xposed;
    }

    protected void beforeHookedMethod(MethodHookParam methodHookParam) {
        try {
            // Fetched lazily into the static field shared with the other hooks; a failed fetch
            // leaves it null, and the next call tries again.
            if (Xposed.settingsService == null) {
                try {
                    Xposed.settingsService = ConfigProvider.getSettingsService();
                } catch (Throwable th) {
                }
            }
            if (!(Xposed.settingsService == null || Xposed.settingsService.isProtectionDisabled() || !Xposed.settingsService.isGuardEnabled())) {
                if (Xposed.settingsService.confirmUnlock(Xposed.timestamp)) {
                    if (Xposed.settingsService.isXposedLogEnabled()) {
                        Xposed.settingsService.xposedLog("unlocked");
                    }
                    Xposed.settingsService.broadcastAction(Xposed.timestamp, AppConstants.unlockAction);
                } else if (Xposed.settingsService.isXposedLogEnabled()) {
                    Xposed.settingsService.xposedLog("login");
                }
            }
        } catch (Throwable th2) {
        }
    }
}
