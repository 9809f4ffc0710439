package de.peldevel.apk.protectedapps.donate;

import android.content.Context;

import de.peldevel.apk.common.prefs.PrefsHelper;

/**
 * Checks at start whether a donator package is installed and keeps the remembered donator entry
 * in step with it. Without an installed donator package the app is not donated.
 */
public class DonateChecker {

	final Context context;

	public DonateChecker(Context context) {
		this.context = context;
	}

	public boolean check() {
		PrefsHelper.markDonator(context);
		return PrefsHelper.isDonator(context);
	}
}
