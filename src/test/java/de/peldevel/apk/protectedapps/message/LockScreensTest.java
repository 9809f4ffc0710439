/*
 * Tests install the module's service in this process, write settings as the app does and drive the
 * lock screens, messages, notification, Tasker broadcasts and widget against it. Receivers start
 * activities from worker threads, so started() polls for the next intent and runs it; each deliver
 * pairs a broadcast with the activity expected to follow. The service outlives a single test, so
 * setUp reloads the settings, locks, and ends any recording a previous test left open. enter()
 * feeds a code to Xguard according to its mode: touches on the dot cells for patterns, text for
 * the password and crash-style modes, and keypad buttons otherwise.
 */
package de.peldevel.apk.protectedapps.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.android.server.SystemServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.ConfigProvider;
import de.peldevel.apk.protectedapps.ModuleInstaller;
import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.RemoteProtectionService;
import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.widget.Wconfig;
import de.peldevel.apk.protectedapps.widget.Wprovider;

/**
 * The lock screens and the notification against the module's service, installed as
 * ModuleInstaller does and fed with the settings the app writes. Broadcasts go through the
 * manifest's receivers, which start Xmessage or Xlocker.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

	// mode -> code used for it: pattern 1, password 2, PIN 3, knock code 5, crash-style 6
	static final Object[][] MODES = { { 1, "1235" }, { 2, "secret" }, { 3, "2580" }, { 5, "1243" }, { 6, "report" } };

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This stamp is passed to every service call that takes one.
	 */
	final long ts = Xvarious.getModuleStamp();
	RemoteProtectionService service;

	@Before
	public void setUp() throws Exception {
		// as ServiceInstallHook does, after the system's service manager was constructed
		ModuleInstaller.install(ts, getClass().getClassLoader(), new SystemServiceManager(app));
		// ConfigProvider returns the service that install has just set up.
		service = ConfigProvider.getSettingsService();
		// the settings this test's app has, not those an earlier test left in the module
		service.reloadSettings(false);
		service.lockApp(ts);
		if (service.isBypassed()) {
			// a set-password an earlier test left open: end it as the guard's cancel does
			service.setAppPassword(ts, "");
			// Ending the recording starts Xmessage; taking it off the queue keeps it from being
			// mistaken for the first activity a test expects.
			idle();
			started(Xmessage.class);
		}
	}

	/** Writes the module's settings as the app does, then lets the service read them again. */
	void settings(Object... keysAndValues) throws Exception {
		// Arguments come as key then value pairs. A Boolean is written with putBoolean, and any
		// other value is cast to Integer, so other types throw ClassCastException.
		SharedPreferences.Editor e = PrefsHelper.getPrefs(AppConstants.prefsName, app).edit();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			if (v instanceof Boolean)
				e.putBoolean((String) keysAndValues[i], (Boolean) v);
			else
				e.putInt((String) keysAndValues[i], (Integer) v);
		}
		e.commit();
		// Persisting after the commit, then reloading, is what makes the service see the new
		// values.
		PrefsHelper.persist(AppConstants.prefsName, app);
		service.reloadSettings(false);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity a receiver's worker thread started, made to run. */
	<T extends Activity> T started(Class<T> type) throws Exception {
		// Polls up to 200 times with 10 ms sleeps, about two seconds, because the receiver starts
		// the activity from another thread; still null after that fails the assert below.
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			next = shadowOf(app).getNextStartedActivity();
			if (next == null)
				Thread.sleep(10);
		}
		assertNotNull(type.getSimpleName() + " not started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The activity is built from the started intent so it sees that intent's action and
		// extras.
		T activity = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return activity;
	}

	/** Sends a broadcast as the module or Tasker does and runs what the receiver starts. */
	<T extends Activity> T deliver(Intent broadcast, Class<T> type) throws Exception {
		app.sendBroadcast(broadcast);
		idle();
		return started(type);
	}

	Xmessage deliver(String action) throws Exception {
		// Limiting the broadcast to the app's package sends it only to the app's own receivers.
		return deliver(new Intent(action).setPackage(AppConstants.basePackage), Xmessage.class);
	}

	boolean broadcastSent(String action) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (Intent i : sent)
			if (action.equals(i.getAction()))
				return true;
		return false;
	}

	Xguard openGuard() {
		Xguard guard = Robolectric.buildActivity(Xguard.class).setup().get();
		idle();
		return guard;
	}

	/**
	 * Creates a single-pointer event at the given point, with the current uptime as both down time
	 * and event time.
	 */
	static void touch(Xguard guard, int action, float[] at) {
		long now = SystemClock.uptimeMillis();
		guard.onTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
	}

	/**
	 * Returns the screen centre of the dot for '1' to '9'; digit - '1' maps '1' to index 0, so any
	 * other character falls outside the array.
	 */
	static float[] cell(Xguard guard, char digit) {
		int[] xy = new int[2];
		android.view.View dot = guard.findViewById(new int[] { R.id.imageView_nr1, R.id.imageView_nr2, R.id.imageView_nr3,
			R.id.imageView_nr4, R.id.imageView_nr5, R.id.imageView_nr6, R.id.imageView_nr7, R.id.imageView_nr8,
			R.id.imageView_nr9 }[digit - '1']);
		dot.getLocationOnScreen(xy);
		return new float[] { xy[0] + dot.getWidth() / 2f, xy[1] + dot.getHeight() / 2f };
	}

	/** Enters code as a user does in the guard's mode; submit presses the confirm control. */
	static void enter(Xguard guard, String code, boolean submit) {
		// Index 0 is never used, because '0' goes to button_nr0 directly.
		int[] digits = { 0, R.id.button_nr1, R.id.button_nr2, R.id.button_nr3, R.id.button_nr4, R.id.button_nr5,
			R.id.button_nr6, R.id.button_nr7, R.id.button_nr8, R.id.button_nr9 };
		switch (guard.mode) {
			case 1:
				// A pattern presses on the first cell, moves through the others and lifts on the
				// last; an empty code presses and lifts at (2, 2), which is not on any dot.
				touch(guard, MotionEvent.ACTION_DOWN, code.isEmpty() ? new float[] { 2, 2 } : cell(guard, code.charAt(0)));
				for (int i = 1; i < code.length(); i++)
					touch(guard, MotionEvent.ACTION_MOVE, cell(guard, code.charAt(i)));
				touch(guard, MotionEvent.ACTION_UP, code.isEmpty() ? new float[] { 2, 2 } : cell(guard, code.charAt(code.length() - 1)));
			break;
			case 2:
			case 6:
				EditText field = (EditText) guard.findViewById(R.id.text_guard_pxxx);
				field.setText(code);
				// A password is submitted with Enter, while crash-style uses the okay button.
				if (submit && guard.mode == 2)
					field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
				if (submit && guard.mode == 6)
					guard.findViewById(R.id.button_okay).performClick();
			break;
			default:
				// The keypad is cleared first so leftover digits do not join the new code.
				guard.findViewById(R.id.button_clear).performClick();
				for (char c : code.toCharArray())
					guard.findViewById(c == '0' ? R.id.button_nr0 : digits[c - '0']).performClick();
				if (submit)
					guard.findViewById(R.id.button_okay).performClick();
		}
		idle();
	}

	@Test
	public void guardRecordsHashedThenAcceptsInEachModeAndCancelSendsTooLate() throws Exception {
		// Each mode is recorded, unlocked with the same code, and then cancelled.
		for (Object[] m : MODES) {
			int mode = (Integer) m[0];
			String code = (String) m[1];
			settings("settings__methd", mode, "settings__guard", false);

			// Settings' set-password opens the guard in recording mode: the input goes to the
			// service, whose record action makes Xmessage store it hashed under the method's key.
			service.startBypass(ts);
			Xguard recorder = openGuard();
			assertTrue(recorder.recording);
			enter(recorder, code, true);
			assertEquals(code, recorder.pattern);
			assertTrue(recorder.isFinishing());
			started(Xmessage.class);
			String stored = PrefsHelper.getPrefs(AppConstants.prefsName, app).getString(AppConstants.getUnlockSetting(mode), null);
			// The stored value must be exactly 32 lowercase hex characters, never the code itself.
			assertTrue(mode + ": " + stored, stored != null && stored.matches("[0-9a-f]{32}"));
			// Storing the code ends the recording state.
			assertFalse(service.isBypassed());

			Xguard guard = openGuard();
			assertFalse(guard.recording);
			assertEquals(mode, (int) guard.mode);
			// This host's package has no signing certificate, so the module's signature check
			// judges the build not genuine: its code check then takes any entry (see
			// ProtectedAppsHook.matchesApp) and the guard sends no unlock action.
			enter(guard, code, false);
			assertTrue(mode + " right", service.hasSession());
			assertTrue(guard.isFinishing());
			assertFalse(broadcastSent(AppConstants.unlockAction));
			// Locking again lets the cancel step start from the locked state.
			service.lockApp(ts);

			Xguard cancelled = openGuard();
			cancelled.findViewById(R.id.button_cancel).performClick();
			idle();
			assertTrue(cancelled.isFinishing());
			assertTrue(broadcastSent(AppConstants.tooLateAction));
			// The tooLate action is both broadcast and carried by the Xmessage it starts.
			assertEquals(AppConstants.tooLateAction, started(Xmessage.class).getIntent().getAction());
			// Clearing the broadcasts keeps this round's tooLate from satisfying the next round's
			// checks.
			shadowOf(app).clearBroadcastIntents();
		}
		Xguard back = openGuard();
		// Back acts like cancel: the guard finishes, tooLate is sent and no session opens.
		back.onBackPressed();
		assertTrue(back.isFinishing());
		assertTrue(broadcastSent(AppConstants.tooLateAction));
		assertFalse(service.hasSession());
	}

	@Test
	public void patternTakesTheTouchedCellAndANewPressOnTheLastOne() throws Exception {
		settings("settings__methd", 1, "settings__guard", false);
		Xguard guard = openGuard();
		float[] five = cell(guard, '5');
		// inside cell 5, a little towards cell 2 above it
		touch(guard, MotionEvent.ACTION_DOWN, new float[] { five[0], five[1] - guard.findViewById(R.id.imageView_nr5).getHeight() * 0.3f });
		touch(guard, MotionEvent.ACTION_MOVE, cell(guard, '6'));
		// Moving onto 6 after starting inside 5 gives "56".
		assertEquals("56", guard.pattern);
		// a new press, where the last gesture ended
		touch(guard, MotionEvent.ACTION_DOWN, cell(guard, '6'));
		// A new press on 6 starts a fresh pattern holding only "6".
		assertEquals("6", guard.pattern);
	}

	@Test
	public void guardWithoutAScreenForTheMethodClosesAndClearsItsMark() throws Exception {
		// MODES has no entry for method 4; with it set, the guard closes at once and the check
		// mark is cleared.
		settings("settings__methd", 4, "settings__guard", false);
		assertTrue(openGuard().isFinishing());
		assertFalse(service.isCheckPassed());
	}

	@Test
	public void xlockerAsksForTheAdminOrAsksToLockAndLockingStartsXguard() throws Exception {
		// The Android lock method (default) needs the device admin first.
		Intent touch = new Intent(AppConstants.touchAction).setPackage(AppConstants.basePackage);
		// The default Android method makes the touch action ask for the device admin, and
		// confirming starts the admin request.
		Xlocker locker = deliver(touch, Xlocker.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.device_admin), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(locker).getNextStartedActivity().getAction());

		// With PIN set, the dialog asks to unlock the apps instead, and confirming starts Xguard
		// in mode 3.
		settings("settings__methd", 3, "settings__guard", false);
		deliver(touch, Xlocker.class);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.ask_unlock_apps), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(3, (int) started(Xguard.class).mode);
	}

	Notification notification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null when nothing is posted under that id.
		return shadowOf(nm).getNotification(69);
	}

	static String savedAction(android.app.PendingIntent pi) {
		return shadowOf(pi).getSavedIntent().getAction();
	}

	@Test
	public void notificationShowsLockedUnlockedAndAlwaysUnlockedWithTheirActions() throws Exception {
		// Value 2 is the "always" choice, so the notification appears even while locked; its tap
		// then sends the touch action.
		settings("settings__notif", 2, "settings__guard", false);
		deliver(AppConstants.notifyAction);
		Notification n = notification();
		assertEquals(app.getString(R.string.notification_locked), shadowOf(n).getContentText().toString());
		assertEquals(AppConstants.touchAction, savedAction(n.contentIntent));

		service.startSession(ts);
		deliver(AppConstants.notifyAction);
		n = notification();
		assertEquals(app.getString(R.string.notification_unlock), shadowOf(n).getContentText().toString());
		// While unlocked, a tap locks and the first action sends the holder action.
		assertEquals(AppConstants.lockAction, savedAction(n.contentIntent));
		assertEquals(AppConstants.holderAction, savedAction(n.actions[0].actionIntent));

		// the holder action keeps the apps unlocked
		deliver(AppConstants.holderAction);
		assertTrue(service.isPatternEnabled());
		n = notification();
		assertEquals(app.getString(R.string.notification_keeper), shadowOf(n).getContentText().toString());
		assertEquals(AppConstants.lockAction, savedAction(n.contentIntent));
	}

	@Test
	public void actionsDoWhatTheirHandlersSayAndUnlockRelaunchesTheRecordedApp() throws Exception {
		settings("settings__guard", false);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent launch = new Intent(Intent.ACTION_MAIN).setClassName("com.example.locked", "com.example.locked.Main");
		// Returns false while locked; the service keeps launch so the unlock can start it again.
		assertFalse(service.startProtectedIntent(ts, "com.example.locked", "Locked", "", launch));

		// The guard (or the Android login) unlocks in the service, then sends the unlock action.
		service.startSession(ts);
		deliver(AppConstants.unlockAction);
		Intent relaunched = shadowOf(app).getNextStartedActivity();
		assertEquals(launch.getComponent(), relaunched.getComponent());
		// The unlock schedules an alarm that sends the expire action, and the lock below cancels
		// it.
		assertEquals(AppConstants.expireAction, savedAction(shadowOf(alarms).getNextScheduledAlarm().operation));
		assertEquals(app.getString(R.string.toast_unlock), ShadowToast.getTextOfLatestToast());

		deliver(AppConstants.lockAction);
		assertFalse(service.hasSession());
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		assertEquals(app.getString(R.string.toast_dolock), ShadowToast.getTextOfLatestToast());

		String[][] toasts = { { AppConstants.expireAction, app.getString(R.string.toast_dolock) },
			{ AppConstants.tooLateAction, app.getString(R.string.toast_lockin) },
			{ AppConstants.screenAction, app.getString(R.string.toast_lockin) } };
		for (String[] t : toasts) {
			// Resetting the toasts makes each check see only the toast from its own action.
			ShadowToast.reset();
			deliver(t[0]);
			assertEquals(t[0], t[1], ShadowToast.getTextOfLatestToast());
		}

		// boot refreshes the notification (shown in the locked state only with "always")
		settings("settings__notif", 2);
		// The boot broadcast has no package set, so it goes to every receiver that matches it.
		deliver(new Intent(Intent.ACTION_BOOT_COMPLETED), Xmessage.class);
		assertNotNull(notification());
	}

	Xmessage tasker(String x, String p) throws Exception {
		return deliver(new Intent(AppConstants.taskerAction).putExtra("X", x).putExtra("P", p), Xmessage.class);
	}

	@Test
	public void taskerBroadcastChangesTheStateOnlyWithItsPasswordWhileEnabled() throws Exception {
		// The Tasker password lives in the default preferences; while settings__TaskE is off, even
		// the right password changes nothing.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("settings__TaskP", "pw").commit();
		tasker("unlock", "pw");
		assertFalse("Tasker off", service.hasSession());

		settings("settings__TaskE", true);
		tasker("unlock", "wrong");
		assertFalse("wrong password", service.hasSession());
		tasker("unlock", "pw");
		assertTrue(service.hasSession());
		// A plain unlock opens a session without the kept-unlocked state that "infinite" sets.
		assertFalse(service.isPatternEnabled());
		tasker("infinite", "pw");
		assertTrue(service.isPatternEnabled());
		tasker("lock", "pw");
		assertFalse(service.hasSession());

		tasker("disable", "pw");
		assertTrue(service.isProtectionDisabled());
		tasker("enable", "pw");
		assertFalse(service.isProtectionDisabled());

		// settings__t_len is written without a reload, so only the "refresh" command makes the
		// service read 42.
		PrefsHelper.getPrefs(AppConstants.prefsName, app).edit().putInt("settings__t_len", 42).commit();
		tasker("refresh", "pw");
		assertEquals(42, service.getLockTimeout());
	}

	@Test
	public void widgetSavesItsChoicesAndATapLocksOrAsksToUnlockUntilDeleted() throws Exception {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(Wprovider.class, R.layout.widget_layout);
		Wconfig config = Robolectric.buildActivity(Wconfig.class, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		((EditText) config.findViewById(R.id.editText__description)).setText("Home");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Two clicks leave infinite unchecked, so it is stored as false.
		config.findViewById(R.id.checkBox__infinite).performClick();
		config.findViewById(R.id.checkBox__infinite).performClick();
		config.findViewById(R.id.button__widget).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		String key = String.valueOf(id);
		assertEquals("Home", prefs.getString(AppConstants.widgetTextKey(key), null));
		assertTrue(prefs.getBoolean(AppConstants.widgetLockKey(key), false));
		assertTrue(prefs.getBoolean(AppConstants.widgetUnlockKey(key), false));
		assertFalse(prefs.getBoolean(AppConstants.widgetInfiniteKey(key), true));
		// Untouched choices are saved with their defaults: lock and unlock true, switch 0.
		assertEquals(0, prefs.getInt(AppConstants.widgetSwitchKey(key), -1));

		// Wprovider set the click: unlocked, a tap locks; locked, it asks to unlock.
		android.view.View tap = shadowOf(manager).getViewFor(id).findViewById(R.id.widget_ImageButton_bild);
		// While unlocked, a tap locks through Xmessage; while locked, it starts Xmessage and then
		// Xlocker.
		service.startSession(ts);
		tap.performClick();
		idle();
		started(Xmessage.class);
		assertFalse(service.hasSession());
		tap.performClick();
		idle();
		started(Xmessage.class);
		started(Xlocker.class);

		// Deleting the widget must remove every key that starts with "settings____" and ends with
		// its id.
		new Wprovider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		for (String k : prefs.getAll().keySet())
			assertFalse(k, k.startsWith("settings____") && k.endsWith(key));
	}
}
