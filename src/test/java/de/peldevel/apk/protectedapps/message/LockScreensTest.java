package de.peldevel.apk.protectedapps.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.ConfigProvider;
import de.peldevel.apk.protectedapps.ModuleInstaller;
import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.RemoteProtectionService;
import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.stubs.ShadowServiceManager;

/**
 * The lock screens against the module's service, installed as ModuleInstaller does and fed with
 * the settings the app writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceManager.class)
public class LockScreensTest {

	final Application app = RuntimeEnvironment.getApplication();
	final long ts = Xvarious.getRND();
	RemoteProtectionService service;

	@Before
	public void setUp() throws Exception {
		ModuleInstaller.install(ts, getClass().getClassLoader(), null);
		service = ConfigProvider.getSettingsService();
		service.lockApp(ts);
	}

	/** Writes the module's settings as the app does, then lets the service read them again. */
	void settings(Object... keysAndValues) throws Exception {
		SharedPreferences.Editor e = PrefsHelper.getPrefs(AppConstants.prefsName, app).edit();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			if (v instanceof Boolean)
				e.putBoolean((String) keysAndValues[i], (Boolean) v);
			else if (v instanceof Integer)
				e.putInt((String) keysAndValues[i], (Integer) v);
			else
				e.putString((String) keysAndValues[i], (String) v);
		}
		e.commit();
		PrefsHelper.persist(AppConstants.prefsName, app);
		service.setLockEnabled(false);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void probe() throws Exception {
		settings("settings__methd", 2, "settings__guard", false);
		System.out.println("PROBE hash=" + service.getHashOf(AppConstants.basePackage));
		service.setAppPassword(ts, "1234");
		System.out.println("PROBE check=" + service.checkPassword(ts, "xx", "0000-0000") + service.checkPassword(ts, "1234", "0000-0000"));
		Xguard g = Robolectric.buildActivity(Xguard.class).setup().get();
		idle();
		View v = g.findViewById(R.id.text_guard_pxxx);
		System.out.println("PROBE mode=" + g.mode + " rec=" + g.recording + " w=" + g.getWindow().getDecorView().getWidth() + " v=" + v);
	}
}
