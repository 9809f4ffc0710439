package de.peldevel.apk.lib.xposed;

import de.robv.android.xposed.XC_MethodHook;

/**
 * Base of the module's hooks. Subclasses override beforeHookedMethod and/or afterHookedMethod
 * and see the call as MethodHookParam.
 */
public abstract class BaseHook extends XC_MethodHook {
}
