package de.peldevel.apk.lib.xposed;

import android.os.Environment;

import de.peldevel.apk.protectedapps.util.AppConstants;

import java.io.File;

/**
 * Where the module keeps its own files.
 */
public class AppInfo {

	/**
	 * The folder of the module's log files (ModuleInstaller.logFilePath and logPrefix): the app's
	 * cache folder, <data directory>/data/<basePackage>/cache. The hooked process writes there and
	 * hands the files to the app through the service; the app's reload empties the folder but
	 * keeps the log (Main.deleteFileTree spares ProtectedApps.log).
	 */
	public static final String baseDir = Environment.getDataDirectory() + File.separator + "data" + File.separator + AppConstants.basePackage + File.separator + "cache";

}
