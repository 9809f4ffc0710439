/*
 * Sends the notify broadcast through the Settings instance, optionally after a 666 ms pause that
 * holds the running thread for that time.
 */
package de.peldevel.apk.protectedapps;

import android.content.Intent;
import android.os.SystemClock;

import de.peldevel.apk.protectedapps.util.AppConstants;

class DelayedBroadcastRunnable implements Runnable {
    private final boolean delay;
    final Settings settings;

    DelayedBroadcastRunnable(Settings settings, boolean delay) {
        this.settings = settings;
        this.delay = delay;
    }

    public void run() {
        try {
            if (this.delay) {
                SystemClock.sleep(666);
            }
        } catch (Throwable th) {
        }
        // This sits outside the try, so the broadcast is sent even if the pause throws.
        this.settings.sendBroadcast(new Intent().setAction(AppConstants.notifyAction));
    }
}
