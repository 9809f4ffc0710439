package de.peldevel.apk.protectedapps;

import de.peldevel.apk.lib.xposed.BaseHook;

/**
 * Answers one of Main's module checks in place of the method, which unhooked answers false / 0.
 */
class ModuleStateHook extends BaseHook {

    private final Object answer;

    ModuleStateHook(Object answer) {
        this.answer = answer;
    }

    protected void beforeHookedMethod(MethodHookParam methodHookParam) {
        methodHookParam.setResult(this.answer);
    }
}
