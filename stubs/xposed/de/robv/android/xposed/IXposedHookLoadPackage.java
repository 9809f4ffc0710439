package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * Stand-in for the Xposed framework's IXposedHookLoadPackage (the framework does not run here).
 * The framework calls handleLoadPackage on the class named in assets/xposed_init for every
 * package loaded, the system ("android") included.
 */
public interface IXposedHookLoadPackage {
	void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
