package de.peldevel.apk.common.tools;

import android.app.Activity;
import android.os.Build;

/**
 * Picks the platform theme of the app's activities by SDK level: Holo Light with the dark action
 * bar from 14 on (as the manifest names it), Holo Light from 11 on and the old light theme before
 * that. It must run before setContentView.
 */
public class ThemeApplier {

	public static int themeResource() {
		if (Build.VERSION.SDK_INT >= 14) return android.R.style.Theme_Holo_Light_DarkActionBar;
		if (Build.VERSION.SDK_INT >= 11) return android.R.style.Theme_Holo_Light;
		return android.R.style.Theme_Light;
	}

	public void apply(Activity activity) {
		activity.setTheme(themeResource());
	}
}
