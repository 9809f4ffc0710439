/*
 * Before the hooked method runs, hands its parameters to Xposed.onActivityStart with the flag
 * false; ActivityCreateHook passes true for the other entry point.
 */
package de.peldevel.apk.protectedapps;

import de.peldevel.apk.lib.xposed.BaseHook;

class ActivityResumeHook extends BaseHook {

    final Xposed xposed;

    ActivityResumeHook(Xposed xposed) {
        this.xposed = xposed;
    }

    protected void beforeHookedMethod(MethodHookParam methodHookParam) {
        this.xposed.onActivityStart(methodHookParam, false);
    }
}
