/*
 * Robolectric tests, with ServiceManager shadowed, of the module's service installed in this
 * process: the settings and protected apps it serves, the same answers through a binder proxy,
 * refusal of a wrong stamp, and its reaction to screen-off, dreaming and user-present broadcasts.
 * setUp writes the settings and the protected list, installs the module, looks the service up and
 * reloads it, in that order, before each test.
 */
package de.peldevel.apk.protectedapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import de.peldevel.apk.lib.xposed.AppInfo;
import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.util.AppConstants;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The module's service as the app reaches it: installed by ModuleInstaller, found by ConfigProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = de.peldevel.apk.stubs.ShadowServiceManager.class)
public class ServiceContractTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Computed here rather than read from the module; stamped calls made with it are accepted by
	 * the installed service.
	 */
	private final long ts = Xvarious.getModuleStamp();
	private RemoteProtectionService service;

	@Before
	public void setUp() throws Exception {
		// What the app writes: its settings, and the protected apps through ConfigSaver.
		app.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit()
				.putInt("settings__cntrl", 2).commit();
		// The module's cache folder, which a device's installer makes.
		new File(AppInfo.baseDir).mkdirs();
		// ConfigSaver writes this set for the service to read; holding only com.example.locked
		// lets the tests tell a protected app from any other.
		Main.selectedPackages = new TreeSet(Arrays.asList("com.example.locked"));
		new ConfigSaver(null).run();

		// The hooked process's context, which install otherwise reads from the hooked system object.
		ModuleInstaller.appContext = app;
		ModuleInstaller.install(Xposed.timestamp, getClass().getClassLoader(), null);
		service = ConfigProvider.getSettingsService();
		// Reloaded after the writes and the install so the service answers from the values just
		// saved.
		service.reloadSettings(false);
	}

	@Test
	public void installedServiceServesTheAppsSettingsAndFiles() throws Exception {
		assertTrue(service instanceof ProtectedAppsHook);
		assertEquals(2, service.getControlMode());
		assertTrue(service.isAppProtected("com.example.locked"));
		assertFalse(service.isAppProtected("com.example.other"));
	}

	@Test
	public void proxyOverTheBinderAnswersLikeTheLocalObject() throws Exception {
		// The proxy reaches the same service object through its binder, so each assertion compares
		// a proxied call with the direct one.
		RemoteProtectionService proxy = new IXserviceProxy(service.asBinder());
		Intent launch = new Intent("x.LAUNCH").setPackage("com.example.locked");
		// After lockApp, startProtectedIntent returns false for the protected package, and the
		// label and intent it records read back the same through the proxy.
		service.lockApp(ts);
		assertFalse(proxy.startProtectedIntent(ts, "com.example.locked", "Locked", ".Main", launch));
		assertEquals(service.getLastPath(ts), proxy.getLastPath(ts));
		assertEquals("Locked", proxy.getLastPath(ts));
		assertEquals(launch.getPackage(), proxy.getLastIntent(ts).getPackage());
		assertEquals(service.getControlMode(), proxy.getControlMode());
		assertEquals(service.isAppProtected("com.example.locked"), proxy.isAppProtected("com.example.locked"));
		assertEquals(service.getLogLength(), proxy.getLogLength());
		assertArrayEquals(service.getLogTail(), proxy.getLogTail());
	}

	@Test
	public void callWithAWrongStampIsRefused() throws Exception {
		// A call with ts + 1 leaves the flag false, the correct stamp sets it, and the final call
		// clears it again.
		service.setCheckPassed(ts + 1, true);
		assertFalse(service.isCheckPassed());
		service.setCheckPassed(ts, true);
		assertTrue(service.isCheckPassed());
		service.setCheckPassed(ts, false);
	}

	@Test
	public void screenOffAndDreamingRelockAnUnlockedState() throws Exception {
		ProtectedAppsHook service = registeredHook();
		// For each event a fresh session is started; once the looper runs, the broadcast must end
		// it, mark the screen off and send screenAction.
		for (String event : new String[] {Intent.ACTION_SCREEN_OFF, Intent.ACTION_DREAMING_STARTED}) {
			service.startSession(ts);
			assertTrue(service.hasSession());
			app.sendBroadcast(new Intent(event));
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(event, service.hasSession());
			assertTrue(service.isScreenOff());
			assertEquals(AppConstants.screenAction, lastBroadcast().getAction());
		}
	}

	@Test
	public void userPresentSendsTheRefresh() throws Exception {
		ProtectedAppsHook service = registeredHook();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		Intent sent = lastBroadcast();
		assertNotNull(sent);
		assertEquals(AppConstants.notifyAction, sent.getAction());
		assertEquals(AppConstants.basePackage, sent.getPackage());
		assertTrue(service.isUserPresentSeen());
		assertFalse(service.isScreenOff());
	}

	/** A module object whose receivers listen on this test's application (each test has a new one). */
	private ProtectedAppsHook registeredHook() {
		ProtectedAppsHook hook = new ProtectedAppsHook();
		// The assertion makes a failed receiver registration show here rather than as a missing
		// broadcast later.
		assertTrue(hook.loadEventsWatcher());
		return hook;
	}

	private Intent lastBroadcast() {
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.isEmpty() ? null : sent.get(sent.size() - 1);
	}
}
