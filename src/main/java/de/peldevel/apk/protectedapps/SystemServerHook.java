/*
 * An Xposed hook that runs after the hooked method returns. It loads the service manager class
 * named by xposed with the thread's context class loader and hooks that class's Context
 * constructor with a ServiceInstallHook.
 */
package de.peldevel.apk.protectedapps;

import android.content.Context;

import de.peldevel.apk.lib.xposed.BaseHook;
import de.peldevel.apk.lib.xposed.HookHelper;
import de.robv.android.xposed.XC_MethodHook;

class SystemServerHook extends BaseHook {

  final Xposed xposed;

  SystemServerHook(Xposed xposed) {
    this.xposed = xposed;
  }

  @Override
  protected void afterHookedMethod(final XC_MethodHook.MethodHookParam param) {

    try {
      final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

      // Passing false loads the class without running its static initializers.
      final Class<?> hookClassLoaded = Class.forName(xposed.systemServiceManagerClass, false, classLoader);
      final ServiceInstallHook constructorHook = new ServiceInstallHook(this, classLoader);
      // Any failure, such as a missing class or constructor, is swallowed and leaves the
      // constructor unhooked.
      HookHelper.hookMethod(hookClassLoaded.getDeclaredConstructor(Context.class), constructorHook);

    } catch (final Throwable ignore) {
    }
  }

}
