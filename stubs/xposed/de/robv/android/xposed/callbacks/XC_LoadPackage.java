package de.robv.android.xposed.callbacks;

/**
 * Stand-in for the Xposed framework's XC_LoadPackage (the framework does not run here): only the
 * parameter the framework hands to IXposedHookLoadPackage.handleLoadPackage.
 */
public abstract class XC_LoadPackage {

	public static class LoadPackageParam {
		public String packageName;
		public ClassLoader classLoader;
	}
}
