/*
 * Calls ConfigProvider.getSettingsService once to fill its cache, ignoring any failure;
 * ModuleInstaller.install runs it on a new thread.
 */
package de.peldevel.apk.protectedapps;

class ConfigWarmupRunnable implements Runnable {
    ConfigWarmupRunnable() {
    }

    public void run() {
        try {
            ConfigProvider.getSettingsService();
        } catch (Throwable th) {
        }
    }
}
