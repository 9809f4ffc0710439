/*
 * Holds process-wide names, lists and mutable flags as static members. A lowercased base name
 * feeds the user module name, the preference file name and every broadcast action string. A
 * component list is written in package/class form, and small builders produce preference keys for
 * unlock slots and widget pages. The boolean flags and the toast are plain static fields that any
 * class in the same process reads and writes directly.
 */
package de.peldevel.apk.protectedapps.util;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class AppConstants {

	/**
	 * Declared with a raw ArrayList type, so the compiler neither checks what is added nor casts
	 * what is read back.
	 */
	public static ArrayList protectedApps = new ArrayList<String>();

	// ===== package and preference names ============================================

	public static final String moduleName = "ProtectedApps".toLowerCase(Locale.ENGLISH);
	/**
	 * Resolves to "de.peldevel.apk.protectedapps". moduleName is lowercased with Locale.ENGLISH so
	 * the result does not depend on the device locale.
	 */
	public static final String basePackage = "de.peldevel.apk." + moduleName;

	/**
	 * Resolves to "user.module.protectedapps".
	 */
	public static final String userModuleName = "user.module." + moduleName;
	/**
	 * Resolves to "de.peldevel.apk.protectedapps_prefirences", spelled exactly as it stands.
	 */
	public static final String prefsName = basePackage + "_prefirences";

	// ===== actions ============================================

	public static final String notifyAction = basePackage + ".action.XNOTIFY";
	/**
	 * Each action is basePackage plus ".action." plus a fixed tag, for example
	 * "de.peldevel.apk.protectedapps.action.XHOLDER".
	 */
	public static final String holderAction = basePackage + ".action.XHOLDER";
	public static final String unlockAction = basePackage + ".action.XUNLOCK";
	public static final String lockAction = basePackage + ".action.XDOLOCK";
	public static final String expireAction = basePackage + ".action.XEXPIRE";
	public static final String tooLateAction = basePackage + ".action.XTOLATE";
	public static final String screenAction = basePackage + ".action.XSCREEN";
	public static final String recordAction = basePackage + ".action.XRECORD";
	public static final String touchAction = basePackage + ".action.XTOUCHR";
	public static final String lockerAction = basePackage + ".action.XLOCKER";
	public static final String taskerAction = basePackage + ".action.XTASKER";
	public static final String widgetAction = basePackage + ".action.XWIDGET";

	/**
	 * A class part starting with "." is relative to the package before the slash, so basePackage +
	 * "/.Settings" names de.peldevel.apk.protectedapps.Settings. Entries containing "$" name
	 * nested classes by their Java binary names.
	 */
	public static final String[] exemptActivities = {
		"com.android.dialer/com.android.incallui.InCallActivity",
		"com.android.phone/.InCallScreen",
		"com.android.phone/.OutgoingCallBroadcaster",
		"com.android.phone/.SipCallOptionHandler",
		"com.android.phone/.SomcDataTrafficSwitchDialog",
		"com.android.settings/com.sonymobile.settings.TetherConfirmationDialog",
		"com.android.vending/com.google.android.finsky.activities.AppCrashProxy",
		"com.google.android.gms/.feedback.FeedbackActivity",
		"com.whatsapp/.VoipActivity",
		"com.zoiper.android.app/com.zoiper.android.ui.InCallScreen",
		basePackage + "/.Modifiers",
		basePackage + "/.Settings",
		"com.android.settings/.Settings$WifiSettingsActivity",
		"com.android.settings/.Settings$LocationSettingsActivity",
		"com.android.packageinstaller/.permission.ui.GrantPermissionsActivity",
		"com.google.android.packageinstaller/com.android.packageinstaller.permission.ui.GrantPermissionsActivity",
		"com.google.android.gms/.auth.api.signin.ui.SignInActivity" };

	// ===== management ============================================

	public static Toast toast = null;
	/**
	 * Each of these flags starts false and changes only when some class assigns it.
	 */
	public static boolean debugSelect = false;
	public static boolean isHolding = false;
	public static boolean isLocked = false;
	public static boolean isUnlocked = false;
	public static boolean debugCache = false;
	public static boolean screenOn = false;
	/**
	 * Log condition for the storage loads and saves in Main (config, label, system, unnamed).
	 */
	public static boolean debugStorage = false;

	/**
	 * Appends the int as decimal text, so n = 2 gives "settings__unlck2" and n = -1 gives
	 * "settings__unlck-1".
	 */
	public static String getUnlockSetting(int n) {
		return "settings__" + "unlck" + n;
	}

	/**
	 * Appends page after a four-underscore prefix and a five-letter tag, so page "3" gives
	 * "settings____WidgL3". A null page becomes "settings____WidgLnull". The four sibling builders
	 * differ only in the tag, which keeps one page's keys distinct.
	 */
	public static final String widgetLockKey(String page) {
		return "settings____" + "WidgL" + page;
	}

	public static final String widgetUnlockKey(String page) {
		return "settings____" + "WidgU" + page;
	}

	public static final String widgetInfiniteKey(String page) {
		return "settings____" + "WidgI" + page;
	}

	public static final String widgetTextKey(String page) {
		return "settings____" + "WidgT" + page;
	}

	public static final String widgetSwitchKey(String page) {
		return "settings____" + "WidgS" + page;
	}

	/**
	 * Sets the same static field that other classes may also read or assign directly.
	 */
	public static void setScreenOn(boolean on) {
		AppConstants.screenOn = on;
	}
}
