package de.peldevel.apk.protectedapps.util;

import android.content.Context;

import de.peldevel.apk.common.prefs.PrefsHelper;

public final class VibrationSettings {

    public static void enableVibration(Context context) {

	PrefsHelper.setBoolean(context, "settings__vibra", true);
    }
}
