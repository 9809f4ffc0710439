/*
 * Robolectric tests run the module as the Xposed framework would start it. startModule writes the
 * app's settings, the protected package set and the excepted activities, then loads the entry
 * class named in assets/xposed_init. It runs that class's system-server hooks, fetches the
 * settings service, reloads the settings and locks. Activities are then created or resumed through
 * hooked Instrumentation methods. The tests check whether the hooks finish them and start the
 * lock, depending on the session, the exceptions, the control mode and the disable switch. The
 * last test hooks the power and keyguard methods to show that a requested lock skips one wake-up
 * and that the keyguard going away unlocks.
 */
package de.peldevel.apk.protectedapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.android.server.SystemServer;
import com.android.server.SystemServiceManager;
import com.android.server.power.PowerManagerService;
import com.android.server.wm.ActivityTaskManagerService;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The module side as the framework starts it from assets/xposed_init; A is protected, B not. */
@RunWith(RobolectricTestRunner.class)
public class XposedModuleTest {

	private static final String A = "com.example.alpha";
	private static final String B = "com.example.beta";

	private final Context app = RuntimeEnvironment.getApplication();
	private IXposedHookLoadPackage entry;
	private RemoteProtectionService service;

	@Before
	public void startModule() throws Throwable {
		// Drops hooks from an earlier test so each run installs the module's hooks only once.
		XposedBridge.unhookAll();
		PackageInfo alpha = new PackageInfo();
		alpha.packageName = A;
		alpha.applicationInfo = new ApplicationInfo();
		alpha.applicationInfo.packageName = A;
		alpha.applicationInfo.nonLocalizedLabel = "Alpha";
		// Installing A with a label lets the service report "Alpha" as the path of a denied start.
		shadowOf(app.getPackageManager()).installPackage(alpha);

		// What the app writes: its settings, the protected apps and the excepted activities.
		PrefsHelper.getPrefs(AppConstants.prefsName, app).edit()
				.putBoolean("settings__logOK", true).putBoolean("settings__logNO", true).commit();
		// Only A goes into the saved set of protected packages; ConfigSaver writes it out for the
		// module to read.
		Main.selectedPackages = new TreeSet(Collections.singleton(A));
		new ConfigSaver(null).run();
		// Excepted activities are stored as a serialized set of "package/class" strings under the
		// data prefix; here the set holds A's .CallActivity.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(Main.dataPrefix + "exceptions"))) {
			out.writeObject(new TreeSet(Collections.singleton(A + "/.CallActivity")));
		}

		// The first line of xposed_init names the entry class, which is created reflectively
		// through its no-argument constructor.
		String entryName = new BufferedReader(new InputStreamReader(app.getAssets().open("xposed_init"))).readLine().trim();
		entry = (IXposedHookLoadPackage) Class.forName(entryName).getDeclaredConstructor().newInstance();
		// Loading for "android" installs the system-server hooks. Calling the SystemServer and
		// SystemServiceManager constructors through them lets the module set up the service that
		// ConfigProvider returns next.
		entry.handleLoadPackage(loadParam("android"));
		XposedBridge.invokeHooked(SystemServer.class.getDeclaredConstructor(), null);
		XposedBridge.invokeHooked(SystemServiceManager.class.getDeclaredConstructor(Context.class), null, app);
		service = ConfigProvider.getSettingsService();
		// The settings written above are read before lockApp clears any session, so every test
		// starts locked.
		reload();
		service.lockApp(Xvarious.getModuleStamp());
	}

	private void reload() throws Exception {
		service.reloadSettings(false);
	}

	private XC_LoadPackage.LoadPackageParam loadParam(String packageName) {
		XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
		param.packageName = packageName;
		// The test's own class loader lets the hooks resolve the same classes the test calls.
		param.classLoader = getClass().getClassLoader();
		return param;
	}

	/** Creates (or, with created false, resumes) an activity of the package through the hooks. */
	private Activity start(String packageName, String className, boolean created) throws Throwable {
		// The activity is built without any lifecycle, so the hooked Instrumentation call is the
		// only code that runs on it; isFinishing then shows whether a hook stopped it.
		Activity activity = Robolectric.buildActivity(Activity.class, new Intent().setComponent(new ComponentName(packageName, packageName + className))).get();
		if (created) {
			XposedBridge.invokeHooked(Instrumentation.class.getMethod("callActivityOnCreate", Activity.class, Bundle.class), new Instrumentation(), activity, null);
		} else {
			XposedBridge.invokeHooked(Instrumentation.class.getMethod("callActivityOnResume", Activity.class), new Instrumentation(), activity);
		}
		return activity;
	}

	private Intent nextStarted() {
		// The lock request is started on the application, so it is read from there and not from
		// the activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void lockedStartOfProtectedAppIsStoppedAndAsksForTheLock() throws Throwable {
		Activity activity = start(A, ".MainActivity", true);

		// A denied start is finished and replaced by the locker action, and the service records
		// the label and package of the app.
		assertTrue(activity.isFinishing());
		assertEquals(AppConstants.lockerAction, nextStarted().getAction());
		assertEquals("Alpha", service.getLastPath(Xvarious.getModuleStamp()));
		assertEquals(A, service.getLastApp(Xvarious.getModuleStamp()));
	}

	@Test
	public void startOfUnprotectedAppPasses() throws Throwable {
		// B is not in the protected set, so nothing is stopped and nothing is started.
		assertFalse(start(B, ".MainActivity", true).isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void exceptedActivityOfProtectedAppPasses() throws Throwable {
		assertFalse(start(A, ".CallActivity", true).isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void protectedAppPassesAfterTheUnlock() throws Throwable {
		// startSession unlocks, so A's start passes without the lock.
		service.startSession(Xvarious.getModuleStamp());

		assertFalse(start(A, ".MainActivity", true).isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void logShowsDeniedExceptedAndAllowedStarts() throws Throwable {
		// logOK and logNO are on, so the three starts below give a denied line, an excepted line
		// and an allowed line under the ProtectedApps tag.
		start(A, ".MainActivity", true);
		start(A, ".CallActivity", true);
		service.startSession(Xvarious.getModuleStamp());
		start(A, ".MainActivity", true);

		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ProtectedApps")) {
			log.append(item.msg).append('\n');
		}
		assertTrue(log.toString(), log.toString().contains("denies: " + A + "/.MainActivity\n"));
		assertTrue(log.toString(), log.toString().contains("except: " + A + "/.CallActivity\n"));
		assertTrue(log.toString(), log.toString().contains("allows: " + A + "/.MainActivity\n"));
	}

	@Test
	public void mainsChecksAnswerModuleActiveAndItsVersion() throws Throwable {
		// Loading the app's own package hooks Main's checks, which then report the module as
		// active with version 320.
		entry.handleLoadPackage(loadParam(AppConstants.basePackage));

		assertEquals(Boolean.TRUE, XposedBridge.invokeHooked(Main.class.getDeclaredMethod("checkXposedHook_enabled"), null));
		assertEquals(Integer.valueOf(320), XposedBridge.invokeHooked(Main.class.getDeclaredMethod("checkXposedHook_version"), null));
	}

	@Test
	public void controlOnResumeOnlyLetsTheCreatedPathPass() throws Throwable {
		// With control mode 2, a created start of A passes, while resuming the same component is
		// stopped.
		PrefsHelper.getPrefs(AppConstants.prefsName, app).edit().putInt("settings__cntrl", 2).commit();
		reload();

		assertFalse(start(A, ".MainActivity", true).isFinishing());
		assertTrue(start(A, ".MainActivity", false).isFinishing());
	}

	@Test
	public void protectionSwitchedOffLetsProtectedAppPass() throws Throwable {
		// The disable switch lets A start without a session.
		PrefsHelper.getPrefs(AppConstants.prefsName, app).edit().putBoolean("settings__dsbl", true).commit();
		reload();

		assertFalse(start(A, ".MainActivity", true).isFinishing());
	}

	@Test
	public void androidLockSkipsTheNextWakeUpAndTheKeyguardGoingAwayUnlocks() throws Throwable {
		// wakePowerGroupLocked is found by name alone, so its parameters are never spelled out; it
		// is called with seven null arguments.
		Method wakeUp = null;
		for (Method m : PowerManagerService.class.getDeclaredMethods())
			if (m.getName().equals("wakePowerGroupLocked")) wakeUp = m;
		Method goingAway = ActivityTaskManagerService.class.getMethod("keyguardGoingAway", int.class);
		// The system's own methods do not run here: a last hook stands for each and notes that it ran.
		final List<Method> ran = new ArrayList<Method>();
		for (final Method m : new Method[] { wakeUp, goingAway })
			XposedBridge.hookMethod(m, new XC_MethodHook() {
				protected void beforeHookedMethod(MethodHookParam param) {
					ran.add(m);
					param.setResult(null);
				}
			});

		// With no lock pending, the wake-up runs through to the last hook.
		XposedBridge.invokeHooked(wakeUp, null, new Object[7]);
		assertTrue(ran.remove(wakeUp));
		// The lock, as Xlocker.lockScreen asks for it: the wake-up right after it is skipped.
		service.setAppProtected(Xvarious.getModuleStamp(), false);
		XposedBridge.invokeHooked(wakeUp, null, new Object[7]);
		assertTrue(ran.isEmpty());

		// The keyguard going away reaches its method, opens a session so A passes, and broadcasts
		// the unlock action.
		XposedBridge.invokeHooked(goingAway, null, 0);
		assertTrue(ran.contains(goingAway));
		assertFalse(start(A, ".MainActivity", true).isFinishing());
		boolean unlockSent = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			unlockSent |= AppConstants.unlockAction.equals(sent.getAction());
		assertTrue(unlockSent);
	}
}
