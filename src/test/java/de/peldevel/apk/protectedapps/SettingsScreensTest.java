/*
 * Robolectric tests drive the app's settings screens through their views and check what each
 * change writes to the preferences. The first test flips every switch, picks one button per radio
 * group and types into each time field. It then opens a new Settings to see the stored values
 * shown again. The SWITCHES, GROUPS and TIMES tables feed both halves, so each row must pair a
 * real view id with the key that view uses. Further tests cover vibration on taps, the custom and
 * Android unlock methods with their confirm dialogs, the Modifiers mode switch, and the Tasker
 * screen's password and note copy.
 */
package de.peldevel.apk.protectedapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.message.Xguard;
import de.peldevel.apk.protectedapps.receiver.DeviceAdmin;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.HourLimit;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	// switch id, key it is loaded from (module prefs or the app's default prefs)
	static final Object[][] SWITCHES = {
		{ R.id.checkBox_searchr, "settings__searchr" }, { R.id.checkBox_changel, "settings__version_code" },
		{ R.id.checkBox__vibrating, "settings__vibra" }, { R.id.checkBox__disabled, "settings__dsbl" },
		{ R.id.checkBox__question, "settings__quest" }, { R.id.checkBox__toasts, "settings__toast" },
		{ R.id.checkBox__lights, "settings__light" }, { R.id.checkBox__notif_hold, "settings__holde" },
		{ R.id.checkBox__lockit, "settings__locki" }, { R.id.checkBox__slider, "settings__slide" },
		{ R.id.checkBox__tframe, "settings__frame" }, { R.id.checkBox__cwrong, "settings__wrong" },
		{ R.id.checkBox__logging_OK, "settings__logOK" }, { R.id.checkBox__logging_NO, "settings__logNO" },
		{ R.id.checkBox__logging_XX, "settings__logXX" }, { R.id.checkBox__logging_BL, "settings__logBL" },
		{ R.id.checkBox__custom_header, "settings__headi" }, { R.id.checkBox__only_portrait, "settings__portr" },
		{ R.id.checkBox__hider, "settings__hider" } };

	// group, button to pick, key, value stored
	static final Object[][] GROUPS = {
		{ R.id.notif_GROUP, R.id.radio__notif_always, "settings__notif", 2 },
		{ R.id.control_GROUP, R.id.radio__control_create, "settings__cntrl", 1 },
		{ R.id.each_GROUP, R.id.radio__each_singl, "settings__eacha", 1 },
		{ R.id.boot_GROUP, R.id.radio__boot_allow, "settings__wboot", 1 },
		{ R.id.lock_GROUP, R.id.radio__lock_denie, "settings__wlook", 0 } };

	// time field, typed text, key, value stored (min caps above 90, max and length lift up to 5 / 20)
	static final Object[][] TIMES = {
		{ R.id.editText__time_min, "120", "settings__t_min", 90 },
		{ R.id.editText__time_max, "3", "settings__t_max", 5 },
		{ R.id.editText__time_len, "7", "settings__t_len", 20 } };

	/**
	 * Runs create, start and resume, so each call gives a new Settings that loads its views from
	 * whatever the preferences hold at that moment.
	 */
	static Settings open() {
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	/**
	 * Looks a key up first in the module prefs (s.prefs), then in the default shared preferences.
	 * A Long, the version code behind the changelog box, becomes a Boolean so it can be compared
	 * with a checkbox state: 12345L gives false and any other number gives true. Every other type
	 * is returned unchanged.
	 */
	static Object stored(Settings s, String key) {
		Object v = s.prefs.getAll().get(key);
		// A null here means the module prefs lack the key, so the app's default preferences are
		// tried next.
		if (v == null)
			v = PreferenceManager.getDefaultSharedPreferences(s).getAll().get(key);
		// the changelog box reads as checked unless the version code is 12345
		return v instanceof Long ? Boolean.valueOf((Long) v != 12345L) : v;
	}

	/**
	 * Clicks the positive button of the newest alert dialog, then drains the main looper so that
	 * whatever the click posts, such as starting an activity, has run before the caller checks it.
	 * The assert fails the test if that dialog is not showing.
	 */
	static void confirmLatestDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsSwitchesGroupsAndTimesAreStoredAndShownAgain() {
		Settings s = open();
		// want keeps the state each switch was set to, so the second activity can be checked
		// against it.
		boolean[] want = new boolean[SWITCHES.length];
		for (int i = 0; i < SWITCHES.length; i++) {
			CheckBox box = (CheckBox) s.findViewById((Integer) SWITCHES[i][0]);
			// Negating the loaded state forces a real change whatever the default was, so the
			// listener must write a value.
			want[i] = !box.isChecked();
			box.setChecked(want[i]);
			assertEquals((String) SWITCHES[i][1], want[i], stored(s, (String) SWITCHES[i][1]));
		}
		for (Object[] g : GROUPS) {
			((RadioButton) s.findViewById((Integer) g[1])).setChecked(true);
			// The default -9 makes a missing key fail instead of matching a stored 0, which the
			// lock group expects.
			assertEquals(g[3], s.prefs.getInt((String) g[2], -9));
		}
		// Typed values are clamped before they are stored: "120" in the min field is stored as 90,
		// while "3" and "7" in max and length are lifted to 5 and 20.
		for (Object[] t : TIMES) {
			((EditText) s.findViewById((Integer) t[0])).setText((String) t[1]);
			assertEquals(t[3], s.prefs.getInt((String) t[2], -9));
		}
		// Changing these settings marks the screen as needing a restart.
		assertTrue(s.restartPending);

		// A second Settings must load and show every stored value, which proves that loading
		// mirrors saving row by row.
		Settings again = open();
		for (int i = 0; i < SWITCHES.length; i++) {
			assertEquals((String) SWITCHES[i][1], want[i], ((CheckBox) again.findViewById((Integer) SWITCHES[i][0])).isChecked());
		}
		for (Object[] g : GROUPS)
			assertEquals((int) (Integer) g[1], ((RadioGroup) again.findViewById((Integer) g[0])).getCheckedRadioButtonId());
		for (Object[] t : TIMES)
			assertEquals(String.valueOf(t[3]), ((EditText) again.findViewById((Integer) t[0])).getText().toString());
	}

	@Test
	public void tapsVibrateOnlyWhileVibrationIsOn() {
		Settings s = open();
		ShadowVibrator vibrator = shadowOf((Vibrator) s.getSystemService(Context.VIBRATOR_SERVICE));
		CheckBox vibra = (CheckBox) s.findViewById(R.id.checkBox__vibrating);
		CheckBox other = (CheckBox) s.findViewById(R.id.checkBox_searchr);
		vibra.setChecked(false);
		// Advancing the clock one second lets any vibration from this tap end before the next tap
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		other.toggle();
		assertFalse(vibrator.isVibrating());
		// This switch writes to the default preferences, not the module prefs; the default true
		// makes a missing key fail the check.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(s).getBoolean("settings__vibra", true));

		vibra.setChecked(true);
		// With vibration on again, a tap on an unrelated switch starts the vibrator.
		other.toggle();
		assertTrue(vibrator.isVibrating());
	}

	@Test
	public void customMethodsAreCheckedAndSetPasswordAsksThenStartsXguard() throws Exception {
		Settings s = open();
		// custom input keeps only methods 1..3: the Android default 0 becomes PIN (3)
		((RadioButton) s.findViewById(R.id.radio__input_custom)).setChecked(true);
		// Choosing custom input also clears the guard flag in the module prefs.
		assertFalse(s.prefs.getBoolean("settings__guard", true));
		assertEquals(3, s.prefs.getInt("settings__methd", -1));

		// any method but PIN drops the APP time PIN; CRASH also turns the header box off
		s.prefs.edit().putBoolean("settings__time_pin_APP", true).commit();
		((RadioButton) s.findViewById(R.id.radio__method_crash_C)).setChecked(true);
		// The crash-style button stores method 6.
		assertEquals(6, s.prefs.getInt("settings__methd", -1));
		assertFalse(s.prefs.contains("settings__time_pin_APP"));
		// The header box is disabled rather than unchecked, so it can no longer be switched on.
		assertFalse(s.findViewById(R.id.checkBox__custom_header).isEnabled());

		// Set-password first shows a confirm dialog; the guard activity starts only after its
		// positive button.
		s.findViewById(R.id.button__password_set_C).performClick();
		confirmLatestDialog();
		Intent started = shadowOf(s).getNextStartedActivity();
		assertEquals(Xguard.class.getName(), started.getComponent().getClassName());
		// the module's service outlives this test: end the recording as the guard's cancel does
		RemoteProtectionService service = ConfigProvider.getSettingsService();
		// getSettingsService may return null here, so the reset runs only when a service exists.
		if (service != null)
			service.setAppPassword(Xvarious.getModuleStamp(), "");
	}

	@Test
	public void androidMethodIsStoredAndAdminButtonAsksForTheAdmin() {
		Settings s = open();
		((RadioButton) s.findViewById(R.id.radio__method_password_A)).setChecked(true);
		// The Android password button stores method 2.
		assertEquals(2, s.prefs.getInt("settings__methd", -1));

		s.findViewById(R.id.button__password_set_A).performClick();
		confirmLatestDialog();
		// The admin request is started for a result, so it is read from the for-result queue and
		// not from getNextStartedActivity.
		Intent asked = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
		// The extra must name this app's DeviceAdmin component.
		assertEquals(new ComponentName(s, DeviceAdmin.class), asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
	}

	@Test
	public void modifiersSwitchModesStoreSuffixedKeysAndShowExampleLimits() {
		Modifiers m = Robolectric.buildActivity(Modifiers.class).setup().get();
		// Modifiers opens in APP mode, so the first edits land on keys ending in _APP.
		assertEquals("APP", m.mode);
		m.timePinCheck.setChecked(true);
		m.revPinCheck.setChecked(true);
		m.addValueEdit.setText("15");
		assertTrue(m.prefs.getBoolean("settings__time_pin_APP", false));
		assertTrue(m.prefs.getBoolean("settings__time_rev_APP", false));
		assertEquals("15", m.prefs.getString("settings__time_add_APP", null));
		// Any change marks the screen for a refresh.
		assertTrue(m.needsRefresh);
		String example = ((TextView) m.findViewById(R.id.textView__timepin_exampl)).getText().toString();
		// HourLimit is built from the same "15" with the flag true; the shown example must contain
		// one of the two limits it computes.
		HourLimit hl = new HourLimit("15", true, m);
		assertTrue(example, example.contains(hl.getPreviousLimit()) || example.contains(hl.getLimit()));

		// Switching to DEV mode reloads the views from DEV's own keys: the box starts unchecked
		// and the add field shows "-0".
		m.findViewById(R.id.button__timepin_switch).performClick();
		assertEquals("DEV", m.mode);
		assertFalse(m.timePinCheck.isChecked());
		m.timePinCheck.setChecked(true);
		assertTrue(m.prefs.getBoolean("settings__time_pin_DEV", false));
		assertEquals("-0", m.addValueEdit.getText().toString());
	}

	@Test
	public void taskerEnablesStoresPasswordAndCopiesTheNote() {
		Tasker t = Robolectric.buildActivity(Tasker.class).setup().get();
		EditText password = (EditText) t.findViewById(R.id.editText__password);
		// The password field stays disabled until the Tasker switch is on.
		assertFalse(password.isEnabled());
		((CheckBox) t.findViewById(R.id.checkBox__tasker)).setChecked(true);
		assertTrue(password.isEnabled());
		// The switch is stored in the module prefs, while the password below goes to the default
		// preferences.
		assertTrue(PrefsHelper.getPrefs(AppConstants.prefsName, t).getBoolean("settings__TaskE", false));

		password.setText("secret");
		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(t);
		assertEquals("secret", appPrefs.getString("settings__TaskP", null));

		TextView note = (TextView) t.findViewById(R.id.textView__tasker_note);
		// A long click on the note is reported as handled and copies the note's text as the first
		// clip item.
		assertTrue(note.performLongClick());
		ClipboardManager clipboard = (ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(note.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
