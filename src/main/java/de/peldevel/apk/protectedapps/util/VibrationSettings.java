/*
 * Delegates vibration to PrefsHelper.vibrateIfEnabled, passing the preference key
 * "settings__vibra" and the flag true.
 */
package de.peldevel.apk.protectedapps.util;

import android.content.Context;

import de.peldevel.apk.common.prefs.PrefsHelper;

public final class VibrationSettings {

    public static void vibrate(Context context) {

	PrefsHelper.vibrateIfEnabled(context, "settings__vibra", true);
    }
}
