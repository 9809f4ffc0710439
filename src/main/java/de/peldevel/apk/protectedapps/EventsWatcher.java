/*
 * Retries loading the events watcher in the background and logs the outcome.
 */
package de.peldevel.apk.protectedapps;

import android.os.SystemClock;

import de.peldevel.apk.common.prefs.PrefsHelper;

class EventsWatcher implements Runnable {

	private final boolean				logEnabled;
	final ProtectedAppsHook	hook;

	EventsWatcher(ProtectedAppsHook hook, boolean logEnabled) {
		this.hook = hook;
		this.logEnabled = logEnabled;
	}

	public void run() {
		int cnt = 0;

		/** Wiederholt versuchen, bis der Watcher geladen ist oder die Versuche aufgebraucht sind */
		while (!hook.loadEventsWatcher()) {
			if (cnt++ > 99) break;
			// 500 * 10 / 3 is 1666 ms in integer math, so at most 101 attempts with 100 pauses
			// take about 167 seconds.
			SystemClock.sleep(500 * 10 / 3);
		}

		if (logEnabled) hook.log(PrefsHelper.stamp(), "Loaded events watcher: " + (cnt > 99 ? "FAIL" : "done"));
	}

}
