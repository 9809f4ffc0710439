/*
 * Saves the selected packages by serializing Main.selectedPackages into the config file under
 * Main.dataPrefix, then reloads the settings. The shared Main.pendingBlocked flag is set before
 * the write and cleared only after the reload, on both the success and the failure path.
 */
package de.peldevel.apk.protectedapps;

import de.peldevel.apk.common.prefs.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

class ConfigSaver implements Runnable {
    final Main main;

    ConfigSaver(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        Main.pendingBlocked = true;
        Main.logMessageIf("[config] save", false);
        FileOutputStream fos = null;
        try {
            // A first start has no files folder yet.
            new File(Main.dataPrefix).getParentFile().mkdirs();
            fos = new FileOutputStream(Main.dataPrefix + "config");
            new ObjectOutputStream(fos).writeObject(Main.selectedPackages);
            fos.close();
        } catch (Exception e) {
            // The selection was not saved: the user is told.
            PrefsHelper.showMessage(Main.appContext, main.getString(R.string.failed));
        }
        // Also reached after a failure; when the stream never opened, fos is null, and the
        // exception thrown here is ignored.
        try {
            fos.close();
        } catch (Exception e) {
        }
        // Runs even when the save failed.
        Main.reloadSettings();
        Main.pendingBlocked = false;
    }
}
