package de.peldevel.apk.protectedapps.util.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import de.peldevel.apk.common.tools.ThemeApplier;
import de.peldevel.apk.protectedapps.R;

/**
 * Activity set-up shared by the screens, the launcher icon (hidden or shown) and the icon set of
 * the notification, widget and lock screen icons.
 */
public final class ActivityHelper {

	/** Default-preferences entry of the chosen icon set (index into ICON_SETS). */
	static final String ICON_SET_KEY = "settings__icons";

	/**
	 * Launcher entry of the app, an activity-alias of Main in the manifest. Disabling it hides the
	 * launcher icon; Main itself stays enabled.
	 */
	static final String LAUNCHER_ALIAS = ".MainLauncher";

	/** Locked icon of each icon set, as Xmessage uses them for the notification. */
	static final int[] ICON_SETS = { R.drawable.protectedapps0_locked, R.drawable.protectedapps1_locked, R.drawable.protectedapps2_locked };

	private ActivityHelper() {
	}

	// ===== screens ============================================

	/** Sets the app's theme; call it before setContentView. */
	public static void setupTheme(Activity activity) {
		new ThemeApplier().apply(activity);
	}

	/** Theme plus the action bar's home button, which these screens answer with going back. */
	public static void setup(Activity activity) {
		setupTheme(activity);
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/** The app's launcher icon, for dialog titles. */
	public static int getAppIcon(Context context) {
		int icon = context.getApplicationInfo().icon;
		return icon != 0 ? icon : android.R.drawable.ic_lock_lock;
	}

	/** Icon left of the header text (SDK below 14): the app's icon. */
	public static int getHeaderIcon(Activity activity) {
		return getAppIcon(activity);
	}

	// ===== icon set ============================================

	public static int iconCount() {
		return ICON_SETS.length;
	}

	public static int getIconSet(Context context) {
		int set = PreferenceManager.getDefaultSharedPreferences(context).getInt(ICON_SET_KEY, 0);
		return (set >= 0 && set < iconCount()) ? set : 0;
	}

	/** Chooses icon set set; a number outside the sets reads back as the first one. */
	public static void setIconSet(Context context, int set) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(ICON_SET_KEY, set).commit();
	}

	/** Title icon of the lock screen: the locked icon of the chosen set. */
	public static int getTitleIconResource(Context context) {
		return ICON_SETS[getIconSet(context)];
	}

	// ===== launcher icon ============================================

	private static ComponentName launcher(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + LAUNCHER_ALIAS);
	}

	public static boolean isIconHidden(Context context) {
		try {
			return context.getPackageManager().getComponentEnabledSetting(launcher(context))
					== PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		} catch (Exception e) {
			return false;
		}
	}

	/** hidden true takes the launcher icon away, false brings it back. */
	public static void setIconHidden(Context context, boolean hidden) {
		context.getPackageManager().setComponentEnabledSetting(launcher(context),
				hidden ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
				PackageManager.DONT_KILL_APP);
	}
}
