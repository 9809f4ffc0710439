/*
 * Before the hooked method runs, hands its parameters to Xposed.onActivityStart with the flag
 * true; ActivityResumeHook passes false instead.
 */
package de.peldevel.apk.protectedapps;

import de.peldevel.apk.lib.xposed.BaseHook;

class ActivityCreateHook extends BaseHook {

    final Xposed xposed;

    ActivityCreateHook(Xposed xposed) {
        this.xposed = xposed;
    }

    protected void beforeHookedMethod(MethodHookParam methodHookParam) {
        this.xposed.onActivityStart(methodHookParam, true);
    }
}
