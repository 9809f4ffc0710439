package de.peldevel.apk.common.base;

import android.os.Process;
import android.util.Log;

/**
 * The module's name in the Android log of the hooked process.
 */
public class ModuleLog {

	static String tag = null;

	/**
	 * Sets the name once per process and marks in the Android log that the module started there.
	 * Later calls keep the first name.
	 */
	public static void init(String name) {
		if (tag != null) return;
		tag = name;
		Log.i(tag, "module started in process " + Process.myPid());
	}

}
