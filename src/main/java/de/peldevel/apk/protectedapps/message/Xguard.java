/*
 * Shows a lock screen over a protected app and turns what the user enters into one of three
 * outcomes reported to the remote settings service: the input is stored as a new password when the
 * service is recording, accepted as an unlock, or cancelled. onCreate connects to the service,
 * reads the module stamp, marks the check as passed, reads the theme, recording and method flags,
 * then builds one of five screens. The pattern screen is driven by onTouchEvent and trackPattern.
 * The other screens use listener classes that call back into submitInput, cancelGuard and
 * setMessage. Each of those ends in finishGuard, which restores orientation, clears the
 * check-passed flag and finishes.
 */
package de.peldevel.apk.protectedapps.message;

import java.lang.reflect.Method;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.ConfigProvider;
import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.RemoteProtectionService;
import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.HourLimit;
import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

/**
 * Lock screen shown over a protected app. The service's getLockMethod picks the input screen, and
 * every exit reports through settingsService under stamp, then ends in finishGuard.
 */
public class Xguard extends Activity {
	/**
	 * Null until onCreate connects. The exit paths catch Throwable around their service calls, so
	 * a null or failing service still lets the activity finish.
	 */
	RemoteProtectionService			settingsService			= null;
	/**
	 * Identifier passed with every per-app service call; it stays -1 until onCreate reads it.
	 */
	long							stamp					= -1;
	/**
	 * Current input, mirrored in text_guard_pxxx. Within this class it is written only through
	 * setMessage.
	 */
	String							pattern					= null;
	/**
	 * Copy of isBypassed taken once in onCreate. It decides which controls the screens show, while
	 * submitInput and onTouchEvent ask the service again.
	 */
	boolean							recording				= false;
	/**
	 * Button text colour used when themed; it stays 0 otherwise.
	 */
	int								tintColor				= 0;
	Boolean							themed					= false;
	/**
	 * Lock method returned by the service. onTouchEvent tracks gestures only when it is 1, and it
	 * stays null if onCreate never reaches getLockMethod.
	 */
	Integer							mode					= null;
	AlertDialog						dialog					= null;
	private Integer					rotation				= null;
	/**
	 * Screen coordinates of the nine pattern cell centres, where index 0 holds cell 1. They are
	 * refilled on every pattern ACTION_DOWN.
	 */
	int[][]							buttonCenters			= { { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 } };
	/**
	 * Hit radius in pixels. It is 25 until the first ACTION_DOWN recomputes it from the cell size.
	 */
	int								touchRadius				= 25;
	/**
	 * Guards the check and update of lastDigit together with the pattern append in trackPattern.
	 */
	final Object					lock					= new Object();
	/**
	 * Last cell added (1 to 9), or 0 for none. It stops the same cell from being added again while
	 * the finger stays on it.
	 */
	int								lastDigit				= 0;
	/**
	 * True from a pattern ACTION_DOWN until ACTION_UP or ACTION_CANCEL. UP, MOVE and CANCEL are
	 * ignored while it is false.
	 */
	boolean							touching				= false;
	Context							context;

	// ---------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any Throwable during setup, service calls included, reaches the outer catch.
		try {
			super.onCreate(savedInstanceState);
			// Kept so trackPattern can pass a Context to VibrationSettings.
			context = this;
			// getting the module's stamp
			stamp = Xvarious.getModuleStamp();
			// connecting service
			try {
				if (settingsService == null) {
					settingsService = ConfigProvider.getSettingsService();
				}
			} catch (Throwable e) {
				// A failed lookup is handled the same way as a missing service.
				settingsService = null;
			}
			// Without a service, or with protection disabled, the activity calls finish directly
			// rather than finishGuard, so setCheckPassed is never called.
			if (settingsService == null) {
				finish();
			} else {
				if (settingsService.isProtectionDisabled()) {
					finish();
				} else {
					// Marks the check as passed for stamp before any screen is built; finishGuard
					// sets it back to false.
					settingsService.setCheckPassed(stamp, true);
					recording = settingsService.isBypassed();
					themed = settingsService.isLightEnabled();
					if (themed) {
						tintColor = getResources().getColor(R.color.black);
					}
					// mode is an Integer. A null result would throw when the switch unboxes it,
					// and the outer catch would then cancel.
					mode = settingsService.getLockMethod();
					// There is no case 4; it and any other value close the screen at once, clearing
					// the hidden mark.
					switch (mode) {
						case 1:
							showPatternScreen();
						break;
						case 2:
							showPasswordScreen();
						break;
						case 3:
							showPinScreen();
						break;
						case 6:
							showCrashScreen();
						break;
						case 5:
							showCodeScreen();
						break;
						default:
							finishGuard();
						break;
					}
				}
			}
		} catch (Throwable e) {
			// A screen that could not be set up is cancelled like Back.
			cancelGuard();
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	private void showCrashScreen() throws RemoteException {
		// Passing crash true makes setupLayout set a title naming the app instead of requesting
		// the left icon.
		setupLayout(R.layout.guard_crsh, true);
		if (themed) {
			int color = tintColor;
			// On SDK levels above 20 the buttons use the teal colour instead of tintColor.
			if (PrefsHelper.sdkVersion() > 20) {
				color = getResources().getColor(R.color.material_deep_teal_500);
			}
			((Button) findViewById(R.id.button_cancel)).setTextColor(color);
			((Button) findViewById(R.id.button_preview)).setTextColor(color);
			((Button) findViewById(R.id.button_send)).setTextColor(color);
			((Button) findViewById(R.id.button_okay)).setTextColor(color);
		}
		if (recording) {
			// The keyboard is shown when recording and hidden otherwise.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		// The okay row stays visible only while recording.
		if (!recording) {
			((LinearLayout) findViewById(R.id.lLayout_okay)).setVisibility(View.GONE);
		}
		((LinearLayout) findViewById(R.id.lLayout_guard_privacy)).setOnClickListener(new GuardCrashInfoListener(
				this));
		((LinearLayout) findViewById(R.id.lLayout_guard_system)).setOnClickListener(new SystemCheckToggleListener(
				this));
		// One listener instance serves both rows.
		TouchHighlightListener touchLis = new TouchHighlightListener(this);
		((LinearLayout) findViewById(R.id.lLayout_guard_privacy)).setOnTouchListener(touchLis);
		((LinearLayout) findViewById(R.id.lLayout_guard_system)).setOnTouchListener(touchLis);
		// The same EditText goes to the watcher and to both apply listeners, so each of them reads
		// the typed text from it.
		EditText et = (EditText) findViewById(R.id.text_guard_pxxx);
		InputTextWatcher textWatcher = new InputTextWatcher(this, et);
		et.addTextChangedListener(textWatcher);
		((Button) findViewById(R.id.button_okay)).setOnClickListener(new ApplyInputToastListener(this, et));
		((Button) findViewById(R.id.button_cancel)).setOnClickListener(new SilentCancelListener(this));
		((Button) findViewById(R.id.button_preview)).setOnClickListener(new ClearFailListener(this));
		((Button) findViewById(R.id.button_send)).setOnClickListener(new ApplyInputClickListener(this, et));
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onBackPressed() {
		// don't call super method
		cancelGuard();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press outside the window, beyond the scaled slop, cancels like Back. With slop 16 and
		// width 720, x = 740 is outside (740 > 736) but x = 730 is not.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
			final View view = getWindow().getDecorView();
			boolean outside = x < -slop || y < -slop || x > view.getWidth() + slop || y > view.getHeight() + slop;
			if (outside) {
				cancelGuard();
				return true;
			}
		}
		// Only pattern mode consumes events; every other mode returns false here.
		boolean result = false;
		if (mode != null) {
			if (mode == 1) {
				// pattern
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A DOWN that arrives while a gesture is still marked as touching, with no
						// UP or CANCEL in between, clears the earlier partial pattern.
						if (touching) {
							setMessage("");
						}
						touching = true;
						// A new gesture records its first cell even when the last one ended there.
						lastDigit = 0;
						result = true;
						// Half the size of cell 5 is used as the centre offset for all nine cells.
						ImageView iv = ((ImageView) findViewById(R.id.imageView_nr5));
						int delta = (int) (iv.getHeight() / 2.0);
						int deltaX = (int) (iv.getWidth() / 2.0);
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
						// The hit radius is 0.625 times the cell's inner height, so the circles of
						// neighbouring cells do not overlap. Height 100, margins 10 + 10 and
						// padding 5 + 5 give 70 * 0.625 = 43.
						touchRadius = (int) ((iv.getHeight() - params.topMargin - params.bottomMargin
								- iv.getPaddingTop() - iv.getPaddingBottom()) * 0.625);
						// Each centre is the view's top-left corner on screen plus half its size.
						// These are screen coordinates, so they match getRawX and getRawY in
						// trackPattern.
						int[] coordinates = new int[2];
						((ImageView) findViewById(R.id.imageView_nr1)).getLocationOnScreen(coordinates);
						buttonCenters[0][0] = coordinates[0] + deltaX;
						buttonCenters[0][1] = coordinates[1] + delta;
						((ImageView) findViewById(R.id.imageView_nr2)).getLocationOnScreen(coordinates);
						buttonCenters[1][0] = coordinates[0] + deltaX;
						buttonCenters[1][1] = coordinates[1] + delta;
						((ImageView) findViewById(R.id.imageView_nr3)).getLocationOnScreen(coordinates);
						buttonCenters[2][0] = coordinates[0] + deltaX;
						buttonCenters[2][1] = coordinates[1] + delta;
						((ImageView) findViewById(R.id.imageView_nr4)).getLocationOnScreen(coordinates);
						buttonCenters[3][0] = coordinates[0] + deltaX;
						buttonCenters[3][1] = coordinates[1] + delta;
						((ImageView) findViewById(R.id.imageView_nr5)).getLocationOnScreen(coordinates);
						buttonCenters[4][0] = coordinates[0] + deltaX;
						buttonCenters[4][1] = coordinates[1] + delta;
						((ImageView) findViewById(R.id.imageView_nr6)).getLocationOnScreen(coordinates);
						buttonCenters[5][0] = coordinates[0] + deltaX;
						buttonCenters[5][1] = coordinates[1] + delta;
						((ImageView) findViewById(R.id.imageView_nr7)).getLocationOnScreen(coordinates);
						buttonCenters[6][0] = coordinates[0] + deltaX;
						buttonCenters[6][1] = coordinates[1] + delta;
						((ImageView) findViewById(R.id.imageView_nr8)).getLocationOnScreen(coordinates);
						buttonCenters[7][0] = coordinates[0] + deltaX;
						buttonCenters[7][1] = coordinates[1] + delta;
						((ImageView) findViewById(R.id.imageView_nr9)).getLocationOnScreen(coordinates);
						buttonCenters[8][0] = coordinates[0] + deltaX;
						buttonCenters[8][1] = coordinates[1] + delta;
						trackPattern(event);
					break;
					// The UP position can still add a final cell before the pattern is checked.
					case MotionEvent.ACTION_UP:
						if (touching) {
							trackPattern(event);
							touching = false;
							result = true;
							try {
								// While recording, any pattern is stored. Otherwise a mismatch
								// only clears the field, so the user can try again. A match runs
								// checkPassword a second time inside submitInput.
								if (settingsService.isBypassed()) {
									submitInput(pattern);
								} else {
									// check...
									if (matchesPassword(pattern)) {
										submitInput(pattern);
									} else {
										setMessage("");
									}
								}
							} catch (Throwable e) {
							}
						}
					break;
					case MotionEvent.ACTION_MOVE:
						if (touching) {
							result = trackPattern(event);
						}
					break;
					// A cancelled gesture ends the lock the same way Back does.
					case MotionEvent.ACTION_CANCEL:
						if (touching) {
							touching = false;
							result = true;
							setMessage("");
							cancelGuard();
						}
					break;
				}
			}
		}
		return result;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	private boolean trackPattern(MotionEvent event) {
		// Raw coordinates are in screen space, the same space as buttonCenters.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		// digits are 1-based; 0 means no point was hit
		int digit = 0;
		// Example: radius 43, cell 1 centred at (100,200), touch at (130,230). The distance is
		// sqrt(900+900) ≈ 42.4, which is not above 43, so digit becomes 1.
		for (int i = 0; i < 9; i++) {
			// The first cell within the radius wins.
			if (touchRadius < Math.sqrt(Math.pow(x - buttonCenters[i][0], 2) + Math.pow(y - buttonCenters[i][1], 2))) {
				// ignore
			} else {
				digit = i + 1;
				break;
			}
		}
		// Returns true on any hit, even a repeat of lastDigit, so MOVE events over a cell are
		// consumed.
		if (digit != 0) {
			synchronized (lock) {
				// Appends after the current text, e.g. "12" plus cell 3 gives "123". A cell can
				// reappear once another cell comes between, e.g. 1, 2, 1 gives "121".
				if (lastDigit != digit) {
					lastDigit = digit;
					setMessage(pattern + digit);
					VibrationSettings.vibrate(context);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	private void showPasswordScreen() throws RemoteException {
		showLayout(R.layout.guard_pass);
		if (themed) {
			((Button) findViewById(R.id.button_cancel)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_clear)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_okay)).setTextColor(tintColor);
		}
		// The keyboard always opens for the password field. The pattern, PIN and code screens keep
		// it always hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		((TextView) findViewById(R.id.text_guard_head)).setText(String.format(getString(R.string.guard_head),
				getString(R.string.method__password)));
		// The preference "settings__headi" defaults to true. Here only the header is hidden,
		// because the field holds the typed password.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings__headi", true)) {
			((TextView) findViewById(R.id.text_guard_head)).setVisibility(View.GONE);
		}
		if (recording) {
		} else {
			((LinearLayout) findViewById(R.id.lLayout_okay)).setVisibility(View.GONE);
		}
		// While recording, the text is applied through the key listener. Otherwise a text watcher
		// reacts to each change.
		if (recording) {
			((EditText) findViewById(R.id.text_guard_pxxx)).setOnKeyListener(new PinEnterKeyListener(this));
		} else {
			PinTextWatcher textWatcher = new PinTextWatcher(this);
			((EditText) findViewById(R.id.text_guard_pxxx)).addTextChangedListener(textWatcher);
		}
		((Button) findViewById(R.id.button_okay)).setOnClickListener(new PinApplyClickListener(this));
		((Button) findViewById(R.id.button_cancel)).setOnClickListener(new GuardCancelListener(this));
		((Button) findViewById(R.id.button_clear)).setOnClickListener(new ClearInputListener(this));
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	private void showPatternScreen() throws RemoteException {
		// There is no okay row on this screen; lifting the finger submits the pattern in
		// onTouchEvent.
		showLayout(R.layout.guard_patt);
		if (themed) {
			((Button) findViewById(R.id.button_cancel)).setTextColor(tintColor);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((TextView) findViewById(R.id.text_guard_head)).setText(String.format(getString(R.string.guard_head),
				getString(R.string.method__pattern)));
		// Hiding both views also hides the cell digits that setMessage writes into
		// text_guard_pxxx.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings__headi", true)) {
			((TextView) findViewById(R.id.text_guard_pxxx)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.text_guard_head)).setVisibility(View.GONE);
		}
		((Button) findViewById(R.id.button_cancel)).setOnClickListener(new GuardCancelListener(this));
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	private void showPinScreen() throws RemoteException {
		showLayout(R.layout.guard_pinn);
		if (themed) {
			((Button) findViewById(R.id.button_cancel)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_clear)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_nr1)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_nr2)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_nr3)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_nr4)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_nr5)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_nr6)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_nr7)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_nr8)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_nr9)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_nr0)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_okay)).setTextColor(tintColor);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((TextView) findViewById(R.id.text_guard_head)).setText(String.format(getString(R.string.guard_head),
				getString(R.string.method__pin)));
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings__headi", true)) {
			((TextView) findViewById(R.id.text_guard_pxxx)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.text_guard_head)).setVisibility(View.GONE);
		}
		if (recording) {
		} else {
			((LinearLayout) findViewById(R.id.lLayout_okay)).setVisibility(View.GONE);
		}
		((Button) findViewById(R.id.button_nr0)).setOnClickListener(new PinDigit0Listener(this));
		((Button) findViewById(R.id.button_nr1)).setOnClickListener(new PinDigit1Listener(this));
		((Button) findViewById(R.id.button_nr2)).setOnClickListener(new PinDigit2Listener(this));
		((Button) findViewById(R.id.button_nr3)).setOnClickListener(new PinDigit3Listener(this));
		((Button) findViewById(R.id.button_nr4)).setOnClickListener(new PinDigit4Listener(this));
		((Button) findViewById(R.id.button_nr5)).setOnClickListener(new PinDigit5Listener(this));
		((Button) findViewById(R.id.button_nr6)).setOnClickListener(new PinDigit6Listener(this));
		((Button) findViewById(R.id.button_nr7)).setOnClickListener(new PinDigit7Listener(this));
		((Button) findViewById(R.id.button_nr8)).setOnClickListener(new PinDigit8Listener(this));
		((Button) findViewById(R.id.button_nr9)).setOnClickListener(new PinDigit9Listener(this));
		((Button) findViewById(R.id.button_okay)).setOnClickListener(new ApplyClickListener(this));
		((Button) findViewById(R.id.button_cancel)).setOnClickListener(new GuardCancelListener(this));
		((Button) findViewById(R.id.button_clear)).setOnClickListener(new ClearInputListener(this));
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	private void showCodeScreen() throws RemoteException {
		// Only keys 1 to 4 get listeners here. Key 4 and the okay, cancel and clear buttons use
		// classes that differ from the PIN screen's.
		showLayout(R.layout.guard_code);
		if (themed) {
			((Button) findViewById(R.id.button_cancel)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_clear)).setTextColor(tintColor);
			((Button) findViewById(R.id.button_okay)).setTextColor(tintColor);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((TextView) findViewById(R.id.text_guard_head)).setText(String.format(getString(R.string.guard_head),
				getString(R.string.method__kcode)));
		if (recording) {
		} else {
			((LinearLayout) findViewById(R.id.lLayout_okay)).setVisibility(View.GONE);
		}
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings__headi", true)) {
			((TextView) findViewById(R.id.text_guard_pxxx)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.text_guard_head)).setVisibility(View.GONE);
		}
		((Button) findViewById(R.id.button_nr1)).setOnClickListener(new PinDigit1Listener(this));
		((Button) findViewById(R.id.button_nr2)).setOnClickListener(new PinDigit2Listener(this));
		((Button) findViewById(R.id.button_nr3)).setOnClickListener(new PinDigit3Listener(this));
		((Button) findViewById(R.id.button_nr4)).setOnClickListener(new CodeDigit4Listener(this));
		((Button) findViewById(R.id.button_okay)).setOnClickListener(new GuardActionListener(this));
		((Button) findViewById(R.id.button_cancel)).setOnClickListener(new CodeCancelListener(this));
		((Button) findViewById(R.id.button_clear)).setOnClickListener(new GuardResetListener(this));
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	private void showLayout(int common) throws RemoteException {
		setupLayout(common, false);
	}

	private void setupLayout(int common, boolean crash) throws RemoteException {
		if (themed) {
			setTheme(R.style.MyThemeDLW);
		}
		if (crash) {
			// The name is looked up with a fresh getModuleStamp(), not stamp. A null or empty result
			// falls back to "Android".
			String appName = settingsService.getLastPath(Xvarious.getModuleStamp());
			// The fallback name also covers an empty string returned by the service.
			if (appName == null || appName.length() <= 0) {
				appName = "Android";
			}
			setTitle(String.format(getString(R.string.guard_crash_head), appName));
		} else {
			requestWindowFeature(Window.FEATURE_LEFT_ICON);
		}
		// The preference "settings__portr" defaults to false.
		boolean makePortrait = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"settings__portr", false);
		if (makePortrait) {
			try {
				// rotation is only non-null when portrait was forced, so finishGuard only restores
				// the orientation requested before in that case.
				rotation = getRequestedOrientation();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Throwable th) {

			}
		}
		setContentView(common);
		if (!crash) {
			// The icon can only be set after FEATURE_LEFT_ICON was requested and the content view
			// was set.
			getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
					ActivityHelper.getTitleIconResource(context));
		}
		// Sets pattern to "" so that trackPattern's concatenation starts from an empty string, not
		// from null.
		setMessage("");
	}

	/**
	 * Common exit reached from submitInput, applyUnlock and cancelGuard, and from the default case
	 * in onCreate.
	 */
	private void finishGuard() {
		if (rotation != null) {
			try {
				setRequestedOrientation(rotation);
			} catch (Throwable th) {

			}
		}
		try {
			// Failures are ignored so that finish always runs.
			settingsService.setCheckPassed(stamp, false);
		} catch (Throwable th) {

		}
		finish();
	}

	/**
	 * Three outcomes: while recording, the text becomes the app password; a matching entry
	 * unlocks; anything else cancels. Any Throwable is swallowed before finishGuard is reached, so
	 * the screen then stays open.
	 */
	final void submitInput(String text) {
		try {
			// Asks the service again rather than relying on the recording field.
			if (settingsService.isBypassed()) {
				reportStatus("recording");
				settingsService.setAppPassword(stamp, text);
				finishGuard();
			} else {
				if (matchesPassword(text)) {
					reportStatus("unlocked");
					settingsService.confirmUnlock(stamp);
					applyUnlock();
				} else {
					reportStatus("different");
					cancelGuard();
				}
			}
		} catch (Throwable e) {
		}
	}

	final boolean matchesPassword(String text) throws RemoteException {
		// Joins the current and previous HourLimit values with "-", e.g. values "x" and "y" give
		// "x-y". The result is passed to checkPassword along with the input.
		HourLimit hl = new HourLimit(settingsService.getAppTimeAdd(stamp), settingsService.isAppTimeRev(stamp));
		String pass = hl.getLimit();
		String pass2 = hl.getPreviousLimit();
		pass = pass + "-" + pass2;
		return settingsService.checkPassword(stamp, text, pass);
	}

	private void reportStatus(String status) throws RemoteException {
		// The status string is only passed on when isToastEnabled returns true.
		if (settingsService.isToastEnabled()) {
			// Called before each outcome's own service calls, so the status is logged even if
			// those calls fail.
			settingsService.xposedLog(status);
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	private void applyUnlock() {
		// The unlock broadcast is sent only when the service is not recording and the hash
		// contains all three substrings. In every other case the guard still finishes without
		// sending it.
		try {
			if (!settingsService.isBypassed()) {
				// check the hash of the base package for the expected digits
				String sig = settingsService.getHashOf(AppConstants.basePackage);
				// A null hash throws here; the catch swallows it and finishGuard still runs.
				if (sig.contains("73") && sig.contains("07") && sig.contains("29")) {
					settingsService.broadcastAction(stamp, AppConstants.unlockAction);
				}
			}
		} catch (Throwable e) {
		}
		finishGuard();
	}

	/**
	 * When not recording, the cancel broadcasts tooLateAction. While recording, it stores an empty
	 * password for stamp instead.
	 */
	final void cancelGuard() {
		try {
			if (!settingsService.isBypassed()) {
				settingsService.broadcastAction(stamp, AppConstants.tooLateAction);
			} else {
				settingsService.setAppPassword(stamp, "");
			}
		} catch (Throwable e) {
		}
		// Reached even when the service calls fail.
		finishGuard();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	@SuppressWarnings("deprecation")
	void showToast(Context c, String message) {
		// inflate layout
		final View layout = getLayoutInflater().inflate(R.layout.toasty, (ViewGroup) findViewById(R.id.toasty_layout));
		// The toast view is inflated from toasty and its text is set before styling.
		TextView text = (TextView) layout.findViewById(R.id.toasty_text);
		text.setText(message);
		// get frame layout
		Drawable frame = null;
		// The frame drawable depends on SDK level: 10 or lower, 11 to 18, or 19 and up.
		if (PrefsHelper.sdkVersion() <= 10) {
			frame = getResources().getDrawable(R.drawable.gb10__toast_frame);
		} else if (PrefsHelper.sdkVersion() < 19) {
			frame = getResources().getDrawable(R.drawable.jb18__toast_frame_holo);
		} else {
			frame = getResources().getDrawable(R.drawable.kk19__toast_frame);
		}

		// apply background
		if (PrefsHelper.sdkVersion() > 15) {
			try {
				// setBackground is looked up by reflection. If the lookup or the call fails, the
				// inflated background is left unchanged.
				Method method = View.class.getDeclaredMethod("setBackground", Drawable.class);
				method.invoke(layout, frame);
			} catch (Throwable e) {
			}
		}
		// The first two branches set the same size and typeface. From SDK 19 the layout's own size
		// is kept and a condensed font from assets is used.
		if (PrefsHelper.sdkVersion() <= 10) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setTypeface(Typeface.DEFAULT);
		} else if (PrefsHelper.sdkVersion() < 19) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setTypeface(Typeface.DEFAULT);
		} else {
			text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf"));
		}
		// push toast
		Toast toast = new Toast(c);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	void setMessage(String text2) {
		// The field is updated even when no text view exists yet.
		pattern = text2;
		View textView = null;
		try {
			// Before setContentView no content is set, and the lookup yields null.
			textView = findViewById(R.id.text_guard_pxxx);
		} catch (Exception e) {
			// ignore
		}
		if (textView != null) {
			// EditText is a subclass of TextView, so for an EditText both branches run and the
			// text is set twice.
			if (textView instanceof TextView) {
				((TextView) textView).setText(pattern);
			}
			if (textView instanceof EditText) {
				((EditText) textView).setText(pattern);
			}
		}
	}
}
