package de.peldevel.apk.resources.ui;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells the tablet layout (side menus kept open) from the mobile one (closable drawers). A screen
 * counts as a tablet when its smallest width is at least 600 dp, as for the sw600dp resources.
 */
public final class FeatureCheck {

	static final int TABLET_MIN_WIDTH_DP = 600;

	private FeatureCheck() {
	}

	public static boolean isTablet(Context context) {
		return isTablet(context, null);
	}

	/** configuration may be null: the current one of context is used then. */
	public static boolean isTablet(Context context, Configuration configuration) {
		if (configuration == null) configuration = context.getResources().getConfiguration();
		return configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
	}
}
