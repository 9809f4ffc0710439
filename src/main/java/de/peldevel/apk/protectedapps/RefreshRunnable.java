/*
 * Posted by LogfileRefreshListener; starts a fresh load on the listener's Logfile.
 */
package de.peldevel.apk.protectedapps;

class RefreshRunnable implements Runnable {
    final LogfileRefreshListener listener;

    RefreshRunnable(LogfileRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.logfile.startLoad();
    }
}
