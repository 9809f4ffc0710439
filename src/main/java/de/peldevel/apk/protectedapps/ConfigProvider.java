/*
 * Finds and caches the remote settings service. A lookup calls a static method by reflection with
 * the module's user name to get an IBinder, then wraps it as a RemoteProtectionService. The class
 * and method names are assembled at class load from fields of an Alphabet instance. All callers
 * share the one cached instance, and while it is still null each call repeats the whole lookup.
 */
package de.peldevel.apk.protectedapps;

import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.Alphabet;

import java.lang.reflect.Method;

public class ConfigProvider {
    private static final Alphabet settingsBridge = new Alphabet();
    private static final String bridgeClassName;
    private static final String bridgeMethodName;
    /**
     * Stays null until a lookup succeeds; after that, the same object is returned on every call.
     */
    private static RemoteProtectionService cachedService;

    public static RemoteProtectionService getSettingsService() {
        if (cachedService == null) {
            try {
                // Looks up the method that takes one String. A missing class or method, or a
                // result that is not an IBinder, ends in the catch and leaves the cache null.
                Method declaredMethod = Class.forName(bridgeClassName).getDeclaredMethod(bridgeMethodName, new Class[]{String.class});
                declaredMethod.setAccessible(true);
                cachedService = XserviceStub.asInterface((IBinder) declaredMethod.invoke(null, new Object[]{AppConstants.userModuleName}));
            } catch (Throwable th) {
            }
            try {
                // Builds on the current thread policy and permits disk reads, disk writes and
                // network, so the binder calls below are not flagged by StrictMode on this thread.
                // This step runs even when the lookup failed.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitDiskReads().permitDiskWrites().permitNetwork().build());
            } catch (Throwable th2) {
            }
            try {
                // Loads the settings only when a service was found that has not loaded them yet.
                if (cachedService != null && !cachedService.isInitialized()) {
                    cachedService.reloadSettings(true);
                    if (AppConstants.isHolding) {
                        Log.println(Log.INFO, "ProtectedApps", "configuration was empty");
                    }
                }
            } catch (Throwable th3) {
            }
        }
        return cachedService;
    }

    static {
        cachedService = null;
        // Uses the same Alphabet field sequence as ModuleInstaller.serviceClassName, so the lookup
        // targets the class on which ModuleInstaller registers its binder.
        bridgeClassName = new StringBuilder(String.valueOf(settingsBridge.z)).append(settingsBridge.m).append(settingsBridge.w).append(settingsBridge.i).append(settingsBridge.l).append(settingsBridge.r).append(settingsBridge.w).append(settingsBridge.A).append(settingsBridge.l).append(settingsBridge.h).append(settingsBridge.A).append(settingsBridge.T).append(settingsBridge.v).append(settingsBridge.i).append(settingsBridge.e).append(settingsBridge.r).append(settingsBridge.x).append(settingsBridge.v).append(settingsBridge.N).append(settingsBridge.z).append(settingsBridge.m).append(settingsBridge.z).append(settingsBridge.t).append(settingsBridge.v).append(settingsBridge.i).toString();
        bridgeMethodName = new StringBuilder(String.valueOf(settingsBridge.t)).append(settingsBridge.v).append(settingsBridge.g).append(settingsBridge.T).append(settingsBridge.v).append(settingsBridge.i).append(settingsBridge.e).append(settingsBridge.r).append(settingsBridge.x).append(settingsBridge.v).toString();
    }
}
