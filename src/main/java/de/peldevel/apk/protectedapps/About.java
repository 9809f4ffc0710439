/*
 * Shows the app's name and installed version and wires the credits, store, licence and changelog
 * buttons to listeners that each get this activity. The home item in the action bar closes the
 * screen.
 */
package de.peldevel.apk.protectedapps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

/**
 * The app's name and version, with buttons for the credits, the store page, the licence and the
 * changelog.
 */
public class About extends Activity {

	/**
	 * The listeners read this field to vibrate and to build their dialogs.
	 */
	Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the layout is inflated with whatever setup applies.
		ActivityHelper.setup(this);

		setContentView(R.layout.about);

		String version = "";
		try {
			// If the lookup fails, the version text stays empty.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception ignored) {}

		((TextView) findViewById(R.id.about_name)).setText(getString(R.string.app_name));
		((TextView) findViewById(R.id.about_version)).setText(version);

		findViewById(R.id.button_about_credits).setOnClickListener(new AboutButtonListener(this));
		findViewById(R.id.button_about_store).setOnClickListener(new PlayStoreClickListener(this));
		findViewById(R.id.button_about_license).setOnClickListener(new AboutLicenseClickListener(this));
		findViewById(R.id.button_about_changelog).setOnClickListener(new AboutChangelogClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Vibrates for every menu item, including the ones passed on to super.
		VibrationSettings.vibrate(context);
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
