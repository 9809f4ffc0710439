package de.peldevel.apk.stubs;

import android.os.IBinder;
import android.os.ServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Android's service manager host (android.os.ServiceManager) in Robolectric.
 *
 * On a device the hooked system process registers the module's binder there and the app looks it
 * up by name. Robolectric's own shadow drops addService and knows only the system services; this
 * one keeps what addService registers and returns it from getService and checkService. Other names
 * fall back to the system services Robolectric knows. Registered for tests through
 * src/test/resources/robolectric.properties (shadows=de.peldevel.apk.stubs.ShadowServiceManager).
 */
@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowServiceManager extends org.robolectric.shadows.ShadowServiceManager {

    private static final Map<String, IBinder> added = new HashMap<>();

    @Implementation
    protected static void addService(String name, IBinder service) {
        synchronized (added) {
            added.put(name, service);
        }
    }

    @Implementation
    protected static void addService(String name, IBinder service, boolean allowIsolated) {
        addService(name, service);
    }

    @Implementation
    protected static IBinder getService(String name) {
        synchronized (added) {
            if (added.containsKey(name)) {
                return added.get(name);
            }
        }
        return org.robolectric.shadows.ShadowServiceManager.getService(name);
    }

    @Implementation
    protected static IBinder checkService(String name) {
        synchronized (added) {
            if (added.containsKey(name)) {
                return added.get(name);
            }
        }
        return org.robolectric.shadows.ShadowServiceManager.checkService(name);
    }

    @Resetter
    public static void reset() {
        synchronized (added) {
            added.clear();
        }
        org.robolectric.shadows.ShadowServiceManager.reset();
    }
}
