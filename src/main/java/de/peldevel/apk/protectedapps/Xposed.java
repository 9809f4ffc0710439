package de.peldevel.apk.protectedapps;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import de.peldevel.apk.lib.xposed.BaseHook;
import de.peldevel.apk.lib.xposed.HookHelper;
import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook.MethodHookParam;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * The module's entry, named in assets/xposed_init. In the system process it installs the service
 * once the system has started and then hooks the activity starts and the keyguard; in the app's
 * own package it tells Main that the module is active.
 */
public class Xposed implements IXposedHookLoadPackage {

    /**
     * The module's service, fetched lazily by the hooks.
     */
    static RemoteProtectionService settingsService = null;
    /**
     * The stamp of the module's own calls; the app derives the same one (Xvarious.getModuleStamp).
     */
    static final long timestamp = Xvarious.getModuleStamp();
    static final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * The version Main asks for (it wants 310 or newer): the manifest's versionCode this module
     * is built with.
     */
    static final int moduleVersion = 320;

    /**
     * Constructed with the system context while the system starts; ServiceInstallHook installs the
     * service after its constructor.
     */
    final String systemServiceManagerClass = "com.android.server.SystemServiceManager";
    /**
     * SliderHookAfter: the keyguard field of the window policy, its "secure" query and its
     * dismiss method (no arguments below SDK 23, one boolean from 23 on).
     */
    final String keyguardDelegateField = "mKeyguardDelegate";
    final String keyguardSecureMethod = "isSecure";
    final String keyguardDismissMethod = "dismiss";

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        if ("android".equals(lpparam.packageName)) {
            // The system server: once it is constructed, SystemServerHook hooks the
            // constructor of systemServiceManagerClass, after which the service is installed.
            try {
                HookHelper.hookMethod(Class.forName("com.android.server.SystemServer", false, lpparam.classLoader).getDeclaredConstructor(), new SystemServerHook(this));
            } catch (Throwable t) {
                XposedBridge.log(t);
            }
        } else if (AppConstants.basePackage.equals(lpparam.packageName)) {
            // Main asks these two whether the module is loaded; unhooked they answer false / 0.
            try {
                HookHelper.hookMethod(Main.class.getName(), lpparam.classLoader, "checkXposedHook_enabled", new Object[0], new ModuleStateHook(Boolean.TRUE));
                HookHelper.hookMethod(Main.class.getName(), lpparam.classLoader, "checkXposedHook_version", new Object[0], new ModuleStateHook(Integer.valueOf(moduleVersion)));
            } catch (Throwable t) {
                XposedBridge.log(t);
            }
        }
    }

    /**
     * Called by ServiceInstallHook once the service is installed in the system process.
     */
    final void hookSystemClasses(ClassLoader loader) {
        // The two activity start paths: created (ActivityCreateHook) and resumed (ActivityResumeHook).
        hook("android.app.Instrumentation", loader, "callActivityOnCreate", new Object[]{Activity.class, Bundle.class}, new ActivityCreateHook(this));
        hook("android.app.Instrumentation", loader, "callActivityOnResume", new Object[]{Activity.class}, new ActivityResumeHook(this));

        // The keyguard, for the Android lock method: no wake-up right after the lock, the
        // unlock of Android's keyguard, the slider keyguard.
        hook("com.android.server.power.PowerManagerService", loader, sdkVersion >= 33 ? "wakePowerGroupLocked" : sdkVersion >= 31 ? "wakeDisplayGroup" : "wakeUpInternal", null, new AwakeBlockHook(this));
        hook(sdkVersion >= 29 ? "com.android.server.wm.ActivityTaskManagerService" : "com.android.server.am.ActivityManagerService", loader, "keyguardGoingAway", null, new LoginStateHook(this));
        hook(sdkVersion >= 23 ? "com.android.server.policy.PhoneWindowManager" : "com.android.internal.policy.impl.PhoneWindowManager", loader, "screenTurnedOn", null, new SliderHookAfter(this));
    }

    /**
     * Without parameter types it hooks every method of that name. A missing class or method
     * leaves only that hook out.
     */
    private static void hook(String className, ClassLoader loader, String methodName, Object[] parameterTypes, BaseHook hook) {
        try {
            if (parameterTypes == null) {
                HookHelper.hookAllMethods(className, loader, methodName, hook);
            } else {
                HookHelper.hookMethod(className, loader, methodName, parameterTypes, hook);
            }
        } catch (Throwable t) {
            XposedBridge.log(className + "#" + methodName + ": " + t);
        }
    }

    /**
     * An activity is created (created true) or resumed: a start of a protected app is stopped and
     * the lock is asked for, unless the activity is excepted, the apps are unlocked or the
     * settings let it pass. Returns whether the start was stopped.
     */
    final boolean onActivityStart(MethodHookParam param, boolean created) {
        try {
            if (settingsService == null) {
                try {
                    settingsService = ConfigProvider.getSettingsService();
                } catch (Throwable th) {
                }
            }
            // No service, or protection switched off.
            if (settingsService == null || settingsService.isProtectionDisabled()) {
                return false;
            }
            // Control setting: 0 on start and on resume, 1 on start only, 2 on resume only.
            int control = settingsService.getControlMode();
            if ((control == 1 && !created) || (control == 2 && created)) {
                return false;
            }

            Activity activity = (Activity) param.args[0];
            ComponentName component = activity.getComponentName();
            String packageName = component.getPackageName();
            if (!settingsService.isAppProtected(packageName)) {
                return false;
            }
            String activityName = component.getShortClassName();
            String entry = packageName + "/" + activityName;
            if (settingsService.isActivityExcepted(packageName, activityName)) {
                if (settingsService.isStartLogEnabled()) {
                    settingsService.xposedLog("except: " + entry);
                }
                return false;
            }

            // Before the first unlock of the device since boot the boot setting decides, while the
            // device is locked the device-locking one: -1 ask, 0 lock, 1 let pass.
            int mode = -1;
            if (!settingsService.isUserPresentSeen()) {
                mode = settingsService.getBootWindow();
            } else if (settingsService.isScreenOff()) {
                mode = settingsService.getLookWindow();
            }

            boolean allowed;
            String name = "";
            if (mode == 1) {
                allowed = true;
            } else if (mode == 0) {
                allowed = false;
            } else {
                name = settingsService.getLabelOf(packageName);
                if (name.length() == 0) {
                    settingsService.addLoggedApp(timestamp, packageName);
                    name = packageName;
                }
                // Passes while unlocked; otherwise the service keeps the app's name and intent
                // for the lock dialog and the relaunch after the unlock.
                allowed = settingsService.startProtectedIntent(timestamp, packageName, name, activityName, activity.getIntent());
            }
            if (allowed) {
                if (settingsService.isLogAllowed()) {
                    settingsService.xposedLog("allows: " + entry);
                }
                return false;
            }

            if (settingsService.isLogDenied()) {
                settingsService.xposedLog("denies: " + entry);
            }
            // Hidden from the recent apps when that is set.
            if (settingsService.isHiderEnabled() && sdkVersion >= 21) {
                activity.finishAndRemoveTask();
            } else {
                activity.finish();
            }
            // Asked once: not again while the guard is already on screen.
            if (mode == -1 && !settingsService.isCheckPassed()) {
                Intent locker = new Intent(AppConstants.lockerAction);
                locker.setPackage(AppConstants.basePackage);
                locker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(locker);
            }
            return true;
        } catch (Throwable t) {
            XposedBridge.log(t);
            return false;
        }
    }
}
