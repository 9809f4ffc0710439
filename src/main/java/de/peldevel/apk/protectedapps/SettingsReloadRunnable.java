package de.peldevel.apk.protectedapps;

/**
 * Runs on its own thread from Main.reloadSettings: asks the module's service to reload its
 * preferences, the selected apps and the exceptions, logs when that fails, and then clears
 * Main.reloading so the next reload can start.
 */
class SettingsReloadRunnable implements Runnable {

    SettingsReloadRunnable() {
    }

    @Override
    public void run() {
        try {
            RemoteProtectionService service = ConfigProvider.getSettingsService();
            if (service != null) {
                service.reloadSettings(false);
            } else {
                Main.logMessage("[XPOSED] no service - settings not reloaded");
            }
        } catch (Throwable th) {
            Main.logMessage("[XPOSED] reload failed: " + th);
        }
        Main.reloading = false;
    }
}
