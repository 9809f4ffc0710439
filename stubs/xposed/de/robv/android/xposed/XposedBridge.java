package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xposed framework's XposedBridge (the framework does not run here).
 * hookMethod keeps each hook in a list. Nothing calls them by itself: whoever plays the
 * framework runs a hooked member through invokeHooked, which runs the before-hooks, then the
 * original through reflection unless a hook set a result, then the after-hooks.
 */
public final class XposedBridge {

	private static final List<Member> hookedMembers = new ArrayList<Member>();
	private static final List<XC_MethodHook> hookCallbacks = new ArrayList<XC_MethodHook>();

	private XposedBridge() {
	}

	public static synchronized void hookMethod(Member hookMethod, XC_MethodHook callback) {
		if (!(hookMethod instanceof Method) && !(hookMethod instanceof Constructor))
			throw new IllegalArgumentException("Only methods and constructors can be hooked: " + hookMethod);
		hookedMembers.add(hookMethod);
		hookCallbacks.add(callback);
	}

	/** Hooks every method of the class (not its superclasses) with that name. */
	public static void hookAllMethods(Class<?> hookClass, String methodName, XC_MethodHook callback) {
		for (Method method : hookClass.getDeclaredMethods())
			if (method.getName().equals(methodName))
				hookMethod(method, callback);
	}

	public static void log(String text) {
		Log.i("Xposed", text);
	}

	public static void log(Throwable t) {
		Log.e("Xposed", Log.getStackTraceString(t));
	}

	/** The hooks registered on that member, in the order they were registered. */
	private static synchronized List<XC_MethodHook> getHooks(Member member) {
		List<XC_MethodHook> found = new ArrayList<XC_MethodHook>();
		for (int i = 0; i < hookedMembers.size(); i++)
			if (hookedMembers.get(i).equals(member))
				found.add(hookCallbacks.get(i));
		return found;
	}

	/** Forgets every hook, as a new start of the framework would. */
	public static synchronized void unhookAll() {
		hookedMembers.clear();
		hookCallbacks.clear();
	}

	/**
	 * Plays the framework for one call of a hooked member. For a constructor the new object is
	 * thisObject of the after-hooks and is returned.
	 */
	public static Object invokeHooked(Member method, Object thisObject, Object... args) throws Throwable {
		XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
		param.method = method;
		param.thisObject = thisObject;
		param.args = args;
		List<XC_MethodHook> hooks = getHooks(method);

		int ran = 0;
		for (XC_MethodHook hook : hooks) {
			ran++;
			try {
				hook.beforeHookedMethod(param);
			} catch (Throwable t) {
				log(t);
				param.returnEarly = false;
				continue;
			}
			if (param.returnEarly)
				break;
		}

		if (!param.returnEarly) {
			try {
				Object result = invokeOriginalMethod(method, param.thisObject, param.args);
				if (method instanceof Constructor)
					param.thisObject = result;
				else
					param.setResult(result);
			} catch (InvocationTargetException e) {
				param.setThrowable(e.getCause());
			}
		}

		for (int i = ran - 1; i >= 0; i--) {
			try {
				hooks.get(i).afterHookedMethod(param);
			} catch (Throwable t) {
				log(t);
			}
		}

		if (param.getThrowable() != null)
			throw param.getThrowable();
		return method instanceof Constructor ? param.thisObject : param.getResult();
	}

	/** Calls the member itself, without its hooks. */
	private static Object invokeOriginalMethod(Member method, Object thisObject, Object[] args)
			throws IllegalAccessException, InvocationTargetException, InstantiationException {
		((AccessibleObject) method).setAccessible(true);
		if (method instanceof Constructor)
			return ((Constructor<?>) method).newInstance(args);
		return ((Method) method).invoke(thisObject, args);
	}
}
