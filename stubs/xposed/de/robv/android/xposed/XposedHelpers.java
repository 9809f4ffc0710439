package de.robv.android.xposed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the Xposed framework's XposedHelpers (the framework does not run here): finding
 * classes and methods by name, hooking them, and reading fields and calling methods by name.
 */
public final class XposedHelpers {

	private XposedHelpers() {
	}

	public static Class<?> findClass(String className, ClassLoader classLoader) {
		try {
			return Class.forName(className, false, classLoader);
		} catch (ClassNotFoundException e) {
			// The real XposedHelpers throws its own ClassNotFoundError here, not
			// NoClassDefFoundError.
			throw new NoClassDefFoundError(className);
		}
	}

	/**
	 * The last element is the callback; the ones before are the parameter types, as classes or
	 * class names.
	 */
	public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... parameterTypesAndCallback) {
		findAndHookMethod(findClass(className, classLoader), methodName, parameterTypesAndCallback);
	}

	public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
		// A last element that is not a callback gives a ClassCastException here, where the real
		// class throws IllegalArgumentException; this stub also returns no Unhook.
		XC_MethodHook callback = (XC_MethodHook) parameterTypesAndCallback[parameterTypesAndCallback.length - 1];
		Class<?>[] types = new Class<?>[parameterTypesAndCallback.length - 1];
		for (int i = 0; i < types.length; i++) {
			Object type = parameterTypesAndCallback[i];
			types[i] = type instanceof Class ? (Class<?>) type : findClass((String) type, clazz.getClassLoader());
		}
		try {
			XposedBridge.hookMethod(clazz.getDeclaredMethod(methodName, types), callback);
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
		}
	}

	public static Object getObjectField(Object obj, String fieldName) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalAccessError(e.getMessage());
			}
		}
		throw new NoSuchFieldError(obj.getClass().getName() + "#" + fieldName);
	}

	/** Calls the first method of that name (own class first, then superclasses) that takes the args. */
	public static Object callMethod(Object obj, String methodName, Object... args) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (!method.getName().equals(methodName) || !takes(method.getParameterTypes(), args))
					continue;
				try {
					method.setAccessible(true);
					return method.invoke(obj, args);
				} catch (InvocationTargetException e) {
					// The real class wraps this in its InvocationTargetError and picks the
					// best-matching method rather than the first one found.
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalAccessError(e.getMessage());
				}
			}
		}
		throw new NoSuchMethodError(obj.getClass().getName() + "#" + methodName);
	}

	private static boolean takes(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			Class<?> type = types[i];
			if (args[i] == null) {
				if (type.isPrimitive())
					return false;
			} else if (!box(type).isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(Class<?> type) {
		if (!type.isPrimitive()) return type;
		if (type == boolean.class) return Boolean.class;
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == byte.class) return Byte.class;
		if (type == short.class) return Short.class;
		if (type == char.class) return Character.class;
		if (type == float.class) return Float.class;
		return Double.class;
	}
}
