package de.peldevel.apk.protectedapps;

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

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's module example. The Xposed framework does not run here, so this plays it under
 * Robolectric: it loads the class named in assets/xposed_init, calls it as the framework does for
 * the system and for the app's own package, runs the system start-up through the hooks that were
 * registered, then starts activities of a protected and of an unprotected package and prints what
 * happened. Run: mvn -o test -Dtest=ModuleExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleExample {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void playFramework() throws Throwable {
		// The app's side: log allowed and refused starts, protect com.example.alpha ("Alpha"),
		// except its CallActivity.
		PrefsHelper.getPrefs(AppConstants.prefsName, app).edit()
				.putBoolean("settings__logOK", true).putBoolean("settings__logNO", true).commit();
		Main.selectedPackages = new TreeSet(Collections.singleton("com.example.alpha"));
		new ConfigSaver(null).run();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(Main.dataPrefix + "exceptions"))) {
			out.writeObject(new TreeSet(Collections.singleton("com.example.alpha/.CallActivity")));
		}
		PackageInfo alpha = new PackageInfo();
		alpha.packageName = "com.example.alpha";
		alpha.applicationInfo = new ApplicationInfo();
		alpha.applicationInfo.packageName = alpha.packageName;
		alpha.applicationInfo.nonLocalizedLabel = "Alpha";
		shadowOf(app.getPackageManager()).installPackage(alpha);

		// The framework starts anew: the entry named in assets/xposed_init, called for the system ...
		XposedBridge.unhookAll();
		String entryName = new BufferedReader(new InputStreamReader(app.getAssets().open("xposed_init"))).readLine().trim();
		IXposedHookLoadPackage entry = (IXposedHookLoadPackage) Class.forName(entryName).getDeclaredConstructor().newInstance();
		entry.handleLoadPackage(loadParam("android"));
		// ... while the system starts (its server, then its service manager with the system context) ...
		XposedBridge.invokeHooked(SystemServer.class.getDeclaredConstructor(), null);
		XposedBridge.invokeHooked(SystemServiceManager.class.getDeclaredConstructor(Context.class), null, app);
		// ... and for the app's own package, whose Main asks whether the module is active.
		entry.handleLoadPackage(loadParam(AppConstants.basePackage));
		System.out.println("module active: " + XposedBridge.invokeHooked(Main.class.getDeclaredMethod("checkXposedHook_enabled"), null)
				+ ", version " + XposedBridge.invokeHooked(Main.class.getDeclaredMethod("checkXposedHook_version"), null));

		RemoteProtectionService service = ConfigProvider.getSettingsService();
		System.out.println("service installed: " + (service != null));
		service.reloadSettings(false); // the reload the app asks for after saving
		start("com.example.alpha", "com.example.alpha.MainActivity");
		System.out.println("the lock dialog names: " + service.getLastPath(Xvarious.getModuleStamp()));
		start("com.example.beta", "com.example.beta.MainActivity");
		start("com.example.alpha", "com.example.alpha.CallActivity");
		service.startSession(Xvarious.getModuleStamp()); // unlocked: the unlock time runs from now
		start("com.example.alpha", "com.example.alpha.MainActivity");

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ProtectedApps")) {
			System.out.println("log: " + item.msg);
		}
	}

	private XC_LoadPackage.LoadPackageParam loadParam(String packageName) {
		XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
		param.packageName = packageName;
		param.classLoader = getClass().getClassLoader();
		return param;
	}

	/** An activity of that package is created, through the hooked Instrumentation path. */
	private void start(String packageName, String className) throws Throwable {
		Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(packageName, className));
		Activity activity = Robolectric.buildActivity(Activity.class, intent).get();
		XposedBridge.invokeHooked(Instrumentation.class.getMethod("callActivityOnCreate", Activity.class, Bundle.class), new Instrumentation(), activity, null);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("start of " + intent.getComponent().flattenToShortString() + ": " + (activity.isFinishing() ? "stopped" : "passes")
				+ (next != null ? ", started " + next.getAction() : ""));
	}
}
