package de.robv.android.xposed;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xposed framework's XSharedPreferences (the framework does not run here).
 * Reads, from another process, the preferences file that the package writes:
 * <data dir of the package>/shared_prefs/<prefFileName>.xml, read once and again on reload().
 */
public final class XSharedPreferences {

	private final File file;
	private Map<String, ?> values = new HashMap<String, Object>();

	public XSharedPreferences(String packageName, String prefFileName) {
		this.file = prefsFile(packageName, prefFileName);
		reload();
	}

	/** The package's own data dir when a context can reach it, else /data/data/<package>. */
	private static File prefsFile(String packageName, String prefFileName) {
		try {
			Application app = ActivityThread.currentApplication();
			if (app != null) {
				Context packageContext = packageName.equals(app.getPackageName()) ? app : app.createPackageContext(packageName, 0);
				return packageContext.getSharedPreferencesPath(prefFileName);
			}
		} catch (Throwable t) {
			// no context in this process: the fixed place below
		}
		return new File(Environment.getDataDirectory(), "data/" + packageName + "/shared_prefs/" + prefFileName + ".xml");
	}

	/** Reads the file again; a missing or broken file leaves no values. */
	public synchronized void reload() {
		Map<String, ?> read = null;
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			read = XmlUtils.readMapXml(input);
		} catch (Exception e) {
			// missing or unreadable file: defaults
		}
		try {
			if (input != null)
				input.close();
		} catch (Exception e) {
		}
		values = read != null ? read : new HashMap<String, Object>();
	}

	public synchronized boolean getBoolean(String key, boolean defValue) {
		Object v = values.get(key);
		return v instanceof Boolean ? (Boolean) v : defValue;
	}

	public synchronized int getInt(String key, int defValue) {
		Object v = values.get(key);
		return v instanceof Integer ? (Integer) v : defValue;
	}

	public synchronized String getString(String key, String defValue) {
		Object v = values.get(key);
		return v instanceof String ? (String) v : defValue;
	}
}
