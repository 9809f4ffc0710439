package de.peldevel.apk.lib.xposed;

import java.lang.reflect.Member;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

/**
 * The module's way to the Xposed API: hooking members and reaching fields and methods by name.
 */
public class HookHelper {

    public static Object getField(Object obj, String fieldName) {
        return XposedHelpers.getObjectField(obj, fieldName);
    }

    public static Object callMethod(Object obj, String methodName, Object[] args) {
        return XposedHelpers.callMethod(obj, methodName, args);
    }

    public static void hookMethod(Member member, BaseHook hook) {
        XposedBridge.hookMethod(member, hook);
    }

    /**
     * Hooks the method of that class with those parameter types (classes or class names).
     */
    public static void hookMethod(String className, ClassLoader loader, String methodName, Object[] parameterTypes, BaseHook hook) {
        Object[] typesAndHook = new Object[parameterTypes.length + 1];
        System.arraycopy(parameterTypes, 0, typesAndHook, 0, parameterTypes.length);
        typesAndHook[parameterTypes.length] = hook;
        XposedHelpers.findAndHookMethod(className, loader, methodName, typesAndHook);
    }

    /**
     * Hooks every method of that name in the class, whatever its parameters (they differ
     * between Android versions).
     */
    public static void hookAllMethods(String className, ClassLoader loader, String methodName, BaseHook hook) {
        XposedBridge.hookAllMethods(XposedHelpers.findClass(className, loader), methodName, hook);
    }
}
