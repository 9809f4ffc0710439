package de.peldevel.apk.protectedapps;

import de.peldevel.apk.lib.xposed.BaseHook;
import de.peldevel.apk.lib.xposed.HookHelper;

/**
 * After-hook that acts only when the settings service is reachable, protection is not disabled,
 * and the guard is on, the login window is open and the slider setting is on. Any failure is
 * swallowed.
 */
class SliderHookAfter extends BaseHook {

    final Xposed xposed;

    SliderHookAfter(Xposed xposed) {
        this.xposed = xposed;
    }

    protected void afterHookedMethod(MethodHookParam methodHookParam) {
        Object target;
        try {
            // The service is fetched lazily. A failed fetch leaves it null, and the hook then does
            // nothing.
            if (Xposed.settingsService == null) {
                try {
                    Xposed.settingsService = ConfigProvider.getSettingsService();
                } catch (Throwable th) {
                }
            }
            if (!(Xposed.settingsService == null || Xposed.settingsService.isProtectionDisabled() || !Xposed.settingsService.isGuardEnabled() || !Xposed.settingsService.isLoggedIn() || !Xposed.settingsService.isSlideEnabled())) {
                target = HookHelper.getField(methodHookParam.thisObject, this.xposed.keyguardDelegateField);
                // Assumes the reflected method returns a Boolean. Any other result throws and is
                // dropped by the outer catch.
                if (!((Boolean) HookHelper.callMethod(target, this.xposed.keyguardSecureMethod, new Object[0])).booleanValue()) {
                    // Below API 23 the target method takes no arguments; from 23 on it takes one
                    // boolean, passed as false.
                    if (Xposed.sdkVersion < 23) {
                        HookHelper.callMethod(target, this.xposed.keyguardDismissMethod, new Object[0]);
                    } else {
                        HookHelper.callMethod(target, this.xposed.keyguardDismissMethod, new Object[]{Boolean.valueOf(false)});
                    }
                    if (Xposed.settingsService.isXposedLogEnabled()) {
                        Xposed.settingsService.xposedLog("slider");
                    }
                }
            }
        } catch (Throwable th2) {
        }
    }
}
