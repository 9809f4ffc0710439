package de.peldevel.apk.protectedapps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = de.peldevel.apk.stubs.ShadowServiceManager.class)
public class ZzProbeTest {
	@Test
	public void probe() throws Exception {
		ModuleInstaller.appContext = RuntimeEnvironment.getApplication();
		ModuleInstaller.install(Xposed.timestamp, getClass().getClassLoader(), null);
		ProtectedAppsHook h = (ProtectedAppsHook) ConfigProvider.getSettingsService();
		System.out.println("PROBE reg=" + h.registerReceivers());
		try { RuntimeEnvironment.getApplication().registerReceiver(new UserPresentReceiver(h), new android.content.IntentFilter("android.intent.action.USER_PRESENT")); System.out.println("PROBE direct ok"); } catch (Throwable t) { System.out.println("PROBE direct " + t); }
		h.clearAppData(Xposed.timestamp);
		System.out.println("PROBE active=" + h.isProtectionActive());
		RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("PROBE active=" + h.isProtectionActive() + " hookActive=" + h.hookActive);
		System.out.println("PROBE receivers=" + shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		System.out.println("PROBE sent=" + shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}
}
