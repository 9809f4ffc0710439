/*
 * Robolectric tests that drive Main through an ActivityController. They install fake launchable
 * packages in the shadow package manager, start the activity and idle the main looper so posted
 * results land. They then click list rows and side-menu entries and check what was written to the
 * files under Main.dataPrefix, which activity was started next and which dialog came up. The
 * helpers share the controller and main fields, so start must run before list, position, menu or
 * confirm. setUp deletes the data files and their folder, so every test begins as a first start.
 */
package de.peldevel.apk.protectedapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.widget.SwipeRefreshLayout;


import de.peldevel.apk.protectedapps.adapter.AppInfo;
import de.peldevel.apk.protectedapps.adapter.AppListAdapter;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.stubs.ShadowServiceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

/** Main's app list and the screens and dialogs its side menu opens; only the log screen uses the module's service. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	private final Context context = org.robolectric.RuntimeEnvironment.getApplication();
	/**
	 * Set by start and read by every helper; one test also keeps controller to bring Main back
	 * after Selected.
	 */
	private Main main;
	private ActivityController<Main> controller;

	@Before
	public void setUp() {
		// The package load runs at once; its result is posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A first start: no files folder yet, the app makes it.
		for (String name : new String[] { "config", "exceptions", "hours" }) new File(Main.dataPrefix + name).delete();
		// The folder is the parent of dataPrefix and is deleted after its files, since File.delete
		// fails on a non-empty folder; the assertion makes sure Main has to recreate it.
		File files = new File(Main.dataPrefix).getParentFile();
		files.delete();
		assertFalse(files.exists());
		// Unnamed packages that an earlier test's module run recorded.
		new File(ModuleInstaller.logPrefix + "nonnamed").delete();
		// The home screen is not TouchWiz: onCreate asks nothing about it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("settings__twcheck", true).commit();
	}

	/**
	 * Default-icon form; the three-argument form lets a test pass an icon that is not a bitmap.
	 */
	private void install(String pkg, String label) {
		install(pkg, label, android.R.drawable.sym_def_app_icon);
	}

	/**
	 * Registers a package with label and icon plus a .Start activity carrying the MAIN/LAUNCHER
	 * filter, which is what makes it appear in Main's list in these tests.
	 */
	private void install(String pkg, String label, int icon) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.icon = icon;
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName start = new ComponentName(pkg, pkg + ".Start");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(start);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(start, filter);
	}

	private Main start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// setup runs create through resume; idling then delivers the package-load result that
		// setUp's executor override posted to the main looper, so the list is filled when start
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.list);
	}

	/**
	 * Linear search over the adapter rows by label; -1 when no row has that label.
	 */
	private int position(String label) {
		AppListAdapter adapter = (AppListAdapter) list().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((AppInfo) adapter.getItem(i)).label.equals(label)) return i;
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	private TreeSet<String> readSet(String name) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Main.dataPrefix + name))) {
			return (TreeSet<String>) in.readObject();
		}
	}

	/**
	 * Clicks the side-menu row at position, as the tests use them: 1 Selected, 2 Exceptions, 4
	 * help, 5 log, 7 reload, 8 About, 9 exit; idling lets the reaction run.
	 */
	private void menu(int position) {
		main.leftMenuList.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks that the latest dialog asks message and presses its OK/yes button. */
	private void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the button's handler finish before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsInstalledAppsWithIcons() {
		install("com.example.alpha", "Alpha");
		install("com.example.beta", "Beta");
		start();
		int alpha = position("Alpha");
		assertTrue(alpha >= 0 && position("Beta") >= 0);
		// Building the row straight from the adapter avoids depending on which rows the ListView
		// has laid out.
		ImageView icon = (ImageView) list().getAdapter().getView(alpha, null, list()).findViewById(R.id.icn);
		assertNotNull(icon.getDrawable());
	}

	@Test
	public void anIconThatIsNoBitmapIsNotCachedAsMissing() {
		// a colour as the app's icon: it shows, but decodes to no bitmap for the cache file
		install("com.example.gamma", "Gamma", android.R.color.black);
		start();
		// loadIcon still returns a drawable, yet no icon cache file may exist for the package, so
		// the missing bitmap is not recorded.
		assertNotNull(main.loadIcon("com.example.gamma"));
		assertFalse(new File(de.peldevel.apk.common.prefs.PrefsHelper.getIconPath(context, "com.example.gamma")).exists());
	}

	@Test
	public void openingAndClosingTheSideMenuRebuildsTheOptionsMenu() {
		start();
		for (boolean open : new boolean[] { true, false }) {
			if (open) main.drawerLayout.openDrawer(Gravity.LEFT, false);
			else main.drawerLayout.closeDrawer(Gravity.LEFT, false);
			// firstMenuPrepare is true right after each drawer change and turns false once the
			// looper runs, showing the options menu was prepared again in both directions.
			assertTrue(main.firstMenuPrepare);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse("menu prepared again", main.firstMenuPrepare);
		}
	}

	@Test
	public void tapSelectsSavesKeepsAndDeselects() throws Exception {
		install("com.example.alpha", "Alpha");
		start();
		list().performItemClick(null, position("Alpha"), 0);
		// A single tap saves the package to the config file at once.
		assertTrue(readSet("config").contains("com.example.alpha"));

		// Clearing the in-memory selection before the second start shows that the restored choice
		// comes from the config file.
		Main.selectedPackages = new TreeSet();
		start();
		assertTrue(((AppInfo) list().getAdapter().getItem(position("Alpha"))).isProtected);
		// protectedApps holds list positions, not package names.
		assertTrue(AppConstants.protectedApps.contains(position("Alpha")));

		list().performItemClick(null, position("Alpha"), 0);
		assertFalse(readSet("config").contains("com.example.alpha"));
	}

	@Test
	public void bothSearchesFilterAndEmptyShowsAll() {
		install("com.example.alpha", "Alpha");
		install("com.example.beta", "Beta");
		start();
		int all = list().getAdapter().getCount();
		EditText inLayout = (EditText) main.findViewById(R.id.search_edittext);
		// Typing in the layout's search field filters at once: alph leaves one row, and an empty
		// text brings back the full count.
		inLayout.setText("alph");
		assertEquals(1, list().getAdapter().getCount());
		inLayout.setText("");
		assertEquals(all, list().getAdapter().getCount());

		assertNotNull(shadowOf(main).getOptionsMenu());
		main.searchEditText.setText("bet");
		assertEquals(1, list().getAdapter().getCount());
		// The second search field filters the same way; position 0 confirms the one remaining row
		// is Beta.
		assertEquals(0, position("Beta"));
		main.searchEditText.setText("");
		assertEquals(all, list().getAdapter().getCount());
	}

	@Test
	public void noAppsShowsTheWarningRow() {
		// The app's own launcher entry is the only launchable app left.
		shadowOf(context.getPackageManager()).removeActivity(new ComponentName(context, Main.class.getName() + "Launcher"));
		start();
		// With no launchable app the list is not empty but shows one placeholder row labelled with
		// the no_net_apps string.
		assertEquals(1, list().getAdapter().getCount());
		assertEquals(context.getString(R.string.no_net_apps), ((AppInfo) list().getAdapter().getItem(0)).label);
	}

	@Test
	public void selectedListsTheChosenAppsAndATapDeselects() throws Exception {
		install("com.example.alpha", "Alpha");
		install("com.example.beta", "Beta");
		start();
		int all = list().getAdapter().getCount();
		list().performItemClick(null, position("Alpha"), 0);
		list().performItemClick(null, position("Beta"), 0);
		// Menu position 1 starts Selected; Main is then paused and stopped as it would be behind
		// the new screen.
		menu(1);
		assertEquals(Selected.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop();

		ActivityController<Selected> back = Robolectric.buildActivity(Selected.class).setup();
		ListView rows = (ListView) back.get().findViewById(android.R.id.list);
		// Only the two chosen apps are listed, with Alpha first and Beta in row 1.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Beta", ((AppInfo) rows.getAdapter().getItem(1)).label);
		// A tap in Selected removes the row and saves the config without Beta right away.
		rows.performItemClick(null, 1, 0);
		assertEquals(1, rows.getAdapter().getCount());
		assertFalse(readSet("config").contains("com.example.beta"));

		// Back in Main: every app is listed again with the current choices.
		back.get().onBackPressed();
		back.pause().stop().destroy();
		// restart then resume is the lifecycle Main goes through on return; the idle lets anything
		// posted then run before the checks.
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(all, list().getAdapter().getCount());
		assertTrue(((AppInfo) list().getAdapter().getItem(position("Alpha"))).isProtected);
		assertFalse(((AppInfo) list().getAdapter().getItem(position("Beta"))).isProtected);
		list().performItemClick(null, position("Beta"), 0);
		// Tapping Beta in Main adds it back beside Alpha, so both screens write the same config
		// file.
		assertTrue(readSet("config").containsAll(Arrays.asList("com.example.alpha", "com.example.beta")));
	}

	@Test
	public void exceptionsAddDeleteAndReset() throws Exception {
		start();
		menu(2);
		assertEquals(Exceptions.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Exceptions exceptions = Robolectric.buildActivity(Exceptions.class).setup().get();
		// With nothing saved, Exceptions starts from the defaults in
		// AppConstants.exemptActivities.
		assertEquals(new TreeSet<String>(Arrays.asList(AppConstants.exemptActivities)), exceptions.exceptionSet);
		int defaults = exceptions.items.size();
		EditText pkg = (EditText) exceptions.findViewById(R.id.editText_package);
		EditText activity = (EditText) exceptions.findViewById(R.id.editText_activity);

		pkg.setText("com.example.alpha");
		exceptions.findViewById(R.id.button_exceptions_add).performClick();
		// A package without an activity is not added: the row count stays at the defaults.
		assertEquals(defaults, exceptions.items.size());

		activity.setText("com.example.alpha.Call");
		exceptions.findViewById(R.id.button_exceptions_add).performClick();
		// An activity inside the package is stored in short form: com.example.alpha with
		// com.example.alpha.Call gives com.example.alpha/.Call, one more row.
		assertTrue(readSet("exceptions").contains("com.example.alpha/.Call"));
		assertEquals(defaults + 1, exceptions.items.size());

		ListView rows = (ListView) exceptions.findViewById(android.R.id.list);
		rows.performItemClick(null, exceptions.items.indexOf("com.example.alpha/.Call"), 0);
		// Tapping a row asks before deleting, with the exceptions_del message around the quoted
		// entry.
		confirm(String.format(context.getString(R.string.exceptions_del), "'com.example.alpha/.Call'"));
		assertFalse(readSet("exceptions").contains("com.example.alpha/.Call"));
		// The package field keeps its text after the delete.
		assertEquals("com.example.alpha", pkg.getText().toString());

		// An entry added only in memory is dropped by reset, which writes exactly the defaults
		// back to the file.
		exceptions.exceptionSet.add("com.example.beta/.Other");
		exceptions.findViewById(R.id.button_exceptions_reset).performClick();
		confirm(context.getString(R.string.exceptions__reset_question));
		assertEquals(new TreeSet<String>(Arrays.asList(AppConstants.exemptActivities)), readSet("exceptions"));
	}

	@Test
	public void aboutShowsItsDialogsAndTheStoreLink() {
		start();
		menu(8);
		assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		About about = Robolectric.buildActivity(About.class).setup().get();
		int[] buttons = { R.id.button_about_credits, R.id.button_about_license, R.id.button_about_changelog };
		// Each button must open a new showing dialog, so the latest dialog is compared with the
		// one from before the click.
		for (int id : buttons) {
			Dialog before = ShadowDialog.getLatestDialog();
			about.findViewById(id).performClick();
			assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		}
		about.findViewById(R.id.button_about_store).performClick();
		// The store button starts an intent whose data ends with id= and the app's package name.
		assertTrue(shadowOf(about).getNextStartedActivity().getDataString().endsWith("id=" + context.getPackageName()));
	}

	@Test
	public void helpReloadAndExitAskThenAct() {
		start();
		menu(4);
		// Help opens at once as a dialog whose message starts with help__head; there is nothing to
		// confirm.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(context.getString(R.string.help__head)));

		File cached = new File(context.getCacheDir(), "stale");
		assertTrue(cached.mkdirs());
		// After the reload is confirmed the stale cache folder must be gone, Main finishing and
		// the process killed.
		menu(7);
		confirm(context.getString(R.string.reload_msg));
		assertFalse(cached.exists());
		assertTrue(main.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));

		// Clearing the kill record keeps the exit check below from passing on the reload's kill.
		ShadowProcess.clearKilledProcesses();
		start();
		menu(9);
		confirm(context.getString(R.string.close_question));
		assertTrue(main.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	@Config(shadows = ShadowServiceManager.class)
	public void logfileShowsNewestFirstRefreshesAndClears() throws Exception {
		String baseDir = de.peldevel.apk.lib.xposed.AppInfo.baseDir;
		// The module's cache folder, which a device's installer makes.
		new File(baseDir).mkdirs();
		File log = new File(baseDir, "ProtectedApps.log");
		// Two lines written oldest first; the screen must show them newest first.
		Files.write(log.toPath(), "2026 first\n2026 second\n".getBytes());
		// The service is installed with the module's timestamp so that Logfile can reach the log
		// through it.
		ModuleInstaller.install(Xposed.timestamp, getClass().getClassLoader(), null);
		start();
		menu(5);
		assertEquals(Logfile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Logfile logfile = Robolectric.buildActivity(Logfile.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TextView view = (TextView) logfile.findViewById(R.id.tv1);
		// second appears before first in the shown text, the reverse of the file's order.
		assertTrue(view.getText().toString().indexOf("second") < view.getText().toString().indexOf("first"));

		Files.write(log.toPath(), "2026 third\n".getBytes(), StandardOpenOption.APPEND);
		// The refresh listener is called directly in place of a swipe; after idling, the appended
		// third line must show.
		new LogfileRefreshListener(logfile, (SwipeRefreshLayout) logfile.findViewById(R.id.logfile_swipe)).onRefresh();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.getText().toString().contains("third"));

		logfile.findViewById(R.id.button_logfile_clear).performClick();
		confirm(context.getString(R.string.logfile__clear_question));
		// Clearing empties the log file and removes the old lines from the view.
		assertEquals(0, log.length());
		assertFalse(view.getText().toString().contains("first"));
	}
}
