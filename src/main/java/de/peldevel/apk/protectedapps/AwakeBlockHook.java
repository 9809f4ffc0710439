/*
 * Suppresses the hooked method on the first launch while the guard is active. Before the call
 * runs, it fetches the settings service into the shared Xposed.settingsService if none is cached.
 * It then checks that protection is on and, when isFirstLaunch holds, sets a null result and
 * optionally logs. Every failure is swallowed, so the hooked caller never sees an exception from
 * here.
 */
package de.peldevel.apk.protectedapps;

import de.peldevel.apk.lib.xposed.BaseHook;

class AwakeBlockHook extends BaseHook {
    final Xposed xposed;

    AwakeBlockHook(Xposed xposed) {
        this.xposed = xposed;
    }

    protected void beforeHookedMethod(MethodHookParam methodHookParam) {
        try {
            // The service is fetched lazily: a failed fetch leaves the field null, and the next
            // call tries again.
            if (Xposed.settingsService == null) {
                try {
                    Xposed.settingsService = ConfigProvider.getSettingsService();
                } catch (Throwable th) {
                }
            }
            if (!(Xposed.settingsService == null || Xposed.settingsService.isProtectionDisabled() || !Xposed.settingsService.isGuardEnabled())) {
                if (Xposed.settingsService.isFirstLaunch()) {
                    // Setting a result in a before-hook makes Xposed skip the original method, so
                    // the hooked call does nothing and yields null.
                    methodHookParam.setResult(null);
                    if (Xposed.settingsService.isXposedLogEnabled()) {
                        Xposed.settingsService.xposedLog("awake");
                    }
                }
            }
        } catch (Throwable th2) {
        }
    }
}
