/*
 * Robolectric tests of two PrefsHelper behaviours. Starting the Tasker activity widens the
 * permissions of the app's private preferences file and its folder so that others can read them.
 * The donator status follows an installed package named after the app's package plus .donator,
 * checked through DonateChecker.
 */
package de.peldevel.apk.common.prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.peldevel.apk.protectedapps.Tasker;
import de.peldevel.apk.protectedapps.donate.DonateChecker;
import de.peldevel.apk.protectedapps.util.AppConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

	@Test
	public void openingTaskerMakesThePrivatePrefsFileReadableForTheModule() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The commit creates the file on disk before its permissions are changed.
		PrefsHelper.getPrefs(AppConstants.prefsName, context).edit().putBoolean("settings__TaskE", true).commit();
		File file = PrefsHelper.prefsFile(AppConstants.prefsName, context);
		// File and folder are first narrowed to owner-only, so the assertions below can pass only
		// if starting Tasker widened them.
		Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-------"));
		Files.setPosixFilePermissions(file.getParentFile().toPath(), PosixFilePermissions.fromString("rwx------"));

		Robolectric.buildActivity(Tasker.class).setup();

		assertTrue(Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_READ));
		assertTrue(Files.getPosixFilePermissions(file.getParentFile().toPath()).contains(PosixFilePermission.OTHERS_EXECUTE));
	}

	@Test
	public void onlyAnInstalledDonatorPackageCounts() {
		Context context = RuntimeEnvironment.getApplication();
		// The fresh shadow package manager has no donator package yet, so check returns false.
		assertFalse(new DonateChecker(context).check());

		PackageInfo donator = new PackageInfo();
		donator.packageName = context.getPackageName() + ".donator";
		shadowOf(context.getPackageManager()).installPackage(donator);
		assertTrue(new DonateChecker(context).check());

		// The remembered package does not answer once it is gone.
		shadowOf(context.getPackageManager()).removePackage(donator.packageName);
		assertFalse(PrefsHelper.isDonator(context));
	}
}
