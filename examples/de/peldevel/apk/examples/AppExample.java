/*
 * Starts the app's Main activity under Robolectric as the launcher would and prints the title,
 * every visible text on the screen and then each row of the app list. A home activity and two
 * launcher apps are registered in the shadow package manager before Main is built, so they are
 * already there when it starts. Because the list is filled off the main thread and posted back,
 * the test alternates between running posted main-thread work and real sleeps until the list has
 * rows or the wait runs out.
 */
package de.peldevel.apk.examples;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import de.peldevel.apk.protectedapps.Main;
import de.peldevel.apk.protectedapps.R;

/**
 * Starts the app as the launcher would, under Robolectric (the Android host here), and prints
 * the texts that the first screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

	@Test
	public void launch() throws InterruptedException {
		// A device always has a home screen; the host here has none until one is installed.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.android.launcher3";
		home.activityInfo.name = "com.android.launcher3.Launcher";
		// Registered for the MAIN/HOME intent, so a home-screen query resolves to this launcher
		// entry instead of returning nothing.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		// And some installed apps, as a device has.
		install("com.example.mail", "Mail");
		install("com.example.photos", "Photos");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("de.peldevel.apk.protectedapps");
		// setup() drives the activity through create, start and resume, so its layout and any
		// started background loading exist before the wait below.
		Main main = Robolectric.buildActivity(Main.class, launcher).setup().get();
		// The app list loads in the background and is handed to the main thread.
		ListView list = (ListView) main.findViewById(R.id.list);
		// At most 100 rounds, each running 50 ms of posted main-thread work and sleeping 50 ms of
		// real time, so about 5 s of sleep in all; it stops early once the list has an adapter
		// with at least one item.
		for (int i = 0; i < 100 && (list == null || list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
			// Looked up again because the list view may only appear after posted work has run.
			list = (ListView) main.findViewById(R.id.list);
		}
		System.out.println("== " + main.getTitle());
		print(main.getWindow().getDecorView(), "");
		// After a timed-out wait the list or its adapter may still be missing, and then only the
		// screen texts are printed.
		if (list != null && list.getAdapter() != null) {
			System.out.println("== app list");
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Passing null as the recycled view makes the adapter build a new row view for
				// each item.
				print(list.getAdapter().getView(i, null, list), "");
			}
		}
	}

	/**
	 * Installs pkg with the label and default icon and gives it a launcher activity pkg +
	 * ".Start", e.g. com.example.mail/.Start; the activity is added first so the MAIN/LAUNCHER
	 * filter has an entry to attach to.
	 */
	private static void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
		ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		ComponentName start = new ComponentName(pkg, pkg + ".Start");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addActivityIfNotPresent(start);
		pm.addIntentFilterForActivity(start, filter);
	}

	/**
	 * Depth-first walk: a view that is not VISIBLE is skipped together with its children, a
	 * TextView (buttons included) prints non-empty text, and each level indents two more spaces.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
