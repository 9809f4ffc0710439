/*
 * Lets the user edit the time-pin settings for one of two modes, "APP" or "DEV", with each
 * preference key ending in the mode name. onCreate loads the shared preferences and then calls
 * initViews, which builds the layout, fills each control from its mode-specific key and attaches
 * the listeners. updateExample recomputes which controls are enabled and the example text from the
 * current control values. When needsRefresh is set, onPause asks Main to reload its settings.
 */
package de.peldevel.apk.protectedapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.HourLimit;
import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Modifiers extends Activity {
	boolean needsRefresh = false;
	SharedPreferences prefs;
	CheckBox timePinCheck, revPinCheck;
	EditText addValueEdit;
	Button switchButton;
	TextView modeLabel;
	String mode = "APP";
	boolean appMode = true;
	Context context = null;
	
	@SuppressLint("WorldReadableFiles")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		// The preferences are loaded before initViews because every control reads its starting
		// value from them.
		prefs = PrefsHelper.getPrefs(AppConstants.prefsName, context);
		PrefsHelper.persist(AppConstants.prefsName, context);
		
		initViews();
	}
	
	final void initViews() {
		ActivityHelper.setup(this);
		setContentView(R.layout.modifiers);
		// mode becomes the suffix of each key used below, so in app mode the checkbox reads
		// "settings__time_pin_APP".
		if (appMode)
			mode = "APP";
		else
			mode = "DEV";
		
		modeLabel = (TextView) findViewById(R.id.textView__timepin_mode);
		if (appMode)
			modeLabel.setText(getString(R.string.settings_timepin_mode_app));
		else
			modeLabel.setText(getString(R.string.settings_timepin_mode_dev));
		switchButton = (Button) findViewById(R.id.button__timepin_switch);
		switchButton.setOnClickListener(new ModifiersToggleListener(this));
		// Once "settings__shook" is true, the mode switch is hidden and the screen stays in its
		// current mode.
		if (prefs.getBoolean("settings__shook", false))
			switchButton.setVisibility(View.GONE);
		
		timePinCheck = (CheckBox) findViewById(R.id.checkBox__timepin_enable);
		timePinCheck.setChecked(prefs.getBoolean("settings__time_pin_"+mode, false));
		timePinCheck.setOnCheckedChangeListener(new TimePinListener(this));
		int method = prefs.getInt("settings__methd", 0);
		// In app mode the time-pin checkbox is disabled unless the stored method is 0, 2, 3 or 6;
		// in dev mode it is never disabled here.
		if (appMode && method != 0 && method != 2 && method != 3 && method != 6)
			timePinCheck.setEnabled(false);
		
		revPinCheck = (CheckBox) findViewById(R.id.checkBox__timepin_revpin);
		revPinCheck.setChecked(prefs.getBoolean("settings__time_rev_"+mode, false));
		revPinCheck.setOnCheckedChangeListener(new TimeRevListener(this));
		
		addValueEdit = (EditText) findViewById(R.id.editText__timepin_addval);
		// When no add value is stored, the field shows "-0".
		addValueEdit.setText(String.valueOf(prefs.getString("settings__time_add_"+mode, "-0")));
		addValueEdit.addTextChangedListener(new AddValueWatcher(this));
		
		updateExample();
	}
	
	final void updateExample() {
		String exampleAfter = null;
		String exampleBefore = null;
		
		// With the time pin off, the reverse and add-value controls are disabled and both example
		// values fall back to the empty-string resource.
		if (!timePinCheck.isChecked()) {
			revPinCheck.setEnabled(false);
			addValueEdit.setEnabled(false);
			
			exampleAfter = getString(R.string.empty_null_string);
			exampleBefore = getString(R.string.empty_null_string);
			
		} else {
			revPinCheck.setEnabled(true);
			addValueEdit.setEnabled(true);
			
			// HourLimit computes the current and previous limits from the raw add-value text and
			// the reverse flag.
			HourLimit hl = new HourLimit(addValueEdit.getText().toString(), revPinCheck.isChecked(), context);
			exampleAfter = hl.getLimit();
			exampleBefore = hl.getPreviousLimit();
		}
		
		String strDate = null;
		// The 12-hour pattern has no AM/PM marker, so 14:05 is shown as "02:05".
		if (DateFormat.is24HourFormat(context))
			strDate = new SimpleDateFormat("HH:mm").format(new Date());
		else
			strDate = new SimpleDateFormat("hh:mm").format(new Date());
		
		TextView expl = (TextView) findViewById(R.id.textView__timepin_exampl);
		// The arguments fill the template in order: current time, the limit wrapped in bold tags,
		// then the previous limit; Html.fromHtml renders the bold.
		expl.setText(Html.fromHtml(String.format(getString(R.string.settings_timepin_exampl), 
				strDate, "<b>"+exampleAfter+"</b>", exampleBefore)));
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The flag is cleared before the reload, so each change triggers only one reload.
		if (needsRefresh) {
			needsRefresh = false;
			Main.reloadSettings();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		VibrationSettings.vibrate(context);
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
