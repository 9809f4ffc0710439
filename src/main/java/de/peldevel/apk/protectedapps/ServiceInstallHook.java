/*
 * After the hooked method returns, installs the module with the hooked object as the system
 * context, then hooks system classes with the same class loader. install swallows its own
 * failures, so the hooks are set up even if registration fails.
 */
package de.peldevel.apk.protectedapps;

import de.peldevel.apk.lib.xposed.BaseHook;

class ServiceInstallHook extends BaseHook {
    final SystemServerHook hook;
    private final ClassLoader loader;

    ServiceInstallHook(SystemServerHook systemServerHook, ClassLoader classLoader) {
        this.hook = systemServerHook;
        this.loader = classLoader;
    }

    protected void afterHookedMethod(MethodHookParam methodHookParam) {
        ModuleInstaller.install(Xposed.timestamp, this.loader, methodHookParam.thisObject);
        this.hook.xposed.hookSystemClasses(this.loader);
    }
}
