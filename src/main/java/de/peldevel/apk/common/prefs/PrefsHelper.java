package de.peldevel.apk.common.prefs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import de.peldevel.apk.common.tools.ThemeApplier;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers of the app and the module side: the preferences file the module reads, the SDK
 * level, alarms, messages, version and build information and the donation check.
 */
public final class PrefsHelper {

	/** Default-preferences entry holding the donator package found installed last. */
	private static final String DONATOR_SEEN_KEY = "settings__donator";

	private PrefsHelper() {
	}

	// ===== SDK level ============================================

	public static int sdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	// ===== preferences ============================================

	/**
	 * The app's own preferences file. Private mode: world readable mode is refused from SDK 24 on,
	 * so persist opens the file for the module afterwards.
	 */
	public static SharedPreferences getPrefs(String name, Context context) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The xml file the preferences named name are stored in. */
	static File prefsFile(String name, Context context) {
		String dataDir = context.getApplicationInfo().dataDir;
		if (dataDir == null) dataDir = context.getFilesDir().getParent();
		return new File(new File(dataDir, "shared_prefs"), name + ".xml");
	}

	/**
	 * Makes the preferences file name (and the folders above it) readable for every user, so the
	 * module reads it through XSharedPreferences from another process. Returns false when the file
	 * is not there (nothing committed yet) or a permission could not be set.
	 */
	public static boolean persist(String name, Context context) {
		File file = prefsFile(name, context);
		File folder = file.getParentFile();
		boolean done = true;
		if (folder != null) {
			File dataDir = folder.getParentFile();
			if (dataDir != null && dataDir.exists()) {
				done &= dataDir.setExecutable(true, false);
			}
			if (folder.exists()) {
				done &= folder.setExecutable(true, false);
				done &= folder.setReadable(true, false);
			}
		}
		if (!file.exists()) return false;
		return file.setReadable(true, false) && done;
	}

	/**
	 * Opens the default preferences file to other users, like persist does for a named file. The
	 * default file is named after the package.
	 */
	public static boolean apply(Context context) {
		return persist(context.getPackageName() + "_preferences", context);
	}

	/** Tap feedback: a short vibration while the default preferences' key (else defValue) is on. */
	public static void vibrateIfEnabled(Context context, String key, boolean defValue) {
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue)) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
		}
	}

	/**
	 * Runs after the cache tree was deleted on a reload: clears the caches outside that tree
	 * and opens the preferences files to the module again.
	 */
	public static void cleanUp(Context context) {
		deleteContents(context.getExternalCacheDir());
		if (sdkVersion() >= 21) deleteContents(context.getCodeCacheDir());
		persist(de.peldevel.apk.protectedapps.util.AppConstants.prefsName, context);
		apply(context);
	}

	private static void deleteContents(File folder) {
		if (folder == null) return;
		File[] list = folder.listFiles();
		if (list == null) return;
		for (File entry : list) {
			if (entry.isDirectory()) deleteContents(entry);
			entry.delete();
		}
	}

	// ===== app ============================================

	/** Finishes every activity of the task and ends the process. */
	public static void closeApp(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finishAffinity();
		}
		Process.killProcess(Process.myPid());
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Sets the theme of the activities on the application context too, for its dialogs. */
	public static void applyTheme(Context context) {
		context.getApplicationContext().setTheme(ThemeApplier.themeResource());
	}

	/**
	 * Icon cache file of package pkg, as loadIcon reads and writes it: a PNG in the folder
	 * "icons" of the cache directory. The folder is created when missing.
	 */
	public static String getIconPath(Context context, String pkg) {
		File folder = new File(context.getCacheDir(), "icons");
		if (!folder.exists()) folder.mkdirs();
		return folder.getAbsolutePath() + File.separator + pkg + ".png";
	}

	/** Screen diagonal in inches. */
	public static float screenInches(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		double width = metrics.widthPixels / (double) metrics.xdpi;
		double height = metrics.heightPixels / (double) metrics.ydpi;
		return (float) Math.sqrt(width * width + height * height);
	}

	// ===== alarms ============================================

	/**
	 * Sets an exact alarm where the SDK has one and the app may use it, else an inexact one.
	 */
	public static void scheduleAlarm(AlarmManager manager, int type, long time, PendingIntent intent) {
		if (sdkVersion() >= 31 && !manager.canScheduleExactAlarms()) {
			manager.set(type, time, intent);
		} else if (sdkVersion() >= 19) {
			manager.setExact(type, time, intent);
		} else {
			manager.set(type, time, intent);
		}
	}

	// ===== versions and log ============================================

	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** App version, Android release and device, e.g. "1.2 (12), Android 15 (SDK 35), Google Pixel". */
	public static String buildInfo(Context context) {
		String version = "?";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception ignored) { }
		return version + " (" + getVersionCode(context) + "), Android " + Build.VERSION.RELEASE
				+ " (SDK " + sdkVersion() + "), " + Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** Head line of the log view: app label, build information and the time it was read. */
	public static String getInfo(Context context) {
		CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
		return label + " " + buildInfo(context) + ", " + stamp();
	}

	/** Time stamp that starts each line of the module's log file. */
	public static String stamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	// ===== donation ============================================

	private static String[] donatorPackages(Context context) {
		return new String[] { "com.example.apk.donator", context.getPackageName() + ".donator", "com.example.apk.dayonce" };
	}

	private static boolean isInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The donator package installed on this device, or null when there is none. */
	public static String findDonator(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String seen = prefs.getString(DONATOR_SEEN_KEY, null);
		for (String pkg : donatorPackages(context)) {
			if (pkg.equals(seen) && isInstalled(context, pkg)) return pkg;
		}
		for (String pkg : donatorPackages(context)) {
			if (isInstalled(context, pkg)) return pkg;
		}
		return null;
	}

	/** True only while a donator package is really installed. */
	public static boolean isDonator(Context context) {
		return findDonator(context) != null;
	}

	/**
	 * Remembers the installed donator package, or forgets the one remembered when none is
	 * installed any more. The entry never answers isDonator by itself.
	 */
	public static void markDonator(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		String pkg = findDonator(context);
		if (pkg != null) {
			editor.putString(DONATOR_SEEN_KEY, pkg);
		} else {
			editor.remove(DONATOR_SEEN_KEY);
		}
		editor.commit();
	}
}
