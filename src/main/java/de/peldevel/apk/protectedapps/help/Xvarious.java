package de.peldevel.apk.protectedapps.help;

import de.peldevel.apk.protectedapps.util.AppConstants;

/**
 * Helpers that the app and the module side share.
 */
public class Xvarious {

	/**
	 * The stamp that marks a call on the service as the module's own. The module's entry takes
	 * its timestamp from here (Xposed.timestamp, handed to ModuleInstaller.install) and the app
	 * passes it on each call, so every process must compute the same value: it is derived only
	 * from the module's fixed names (64-bit FNV-1a over the package and the service name), never
	 * from the clock or a random source.
	 */
	public static long getModuleStamp() {
		String key = AppConstants.basePackage + "/" + AppConstants.userModuleName;
		long hash = 0xcbf29ce484222325L;
		for (int i = 0; i < key.length(); i++) {
			hash ^= key.charAt(i);
			hash *= 0x100000001b3L;
		}
		return hash;
	}

}
