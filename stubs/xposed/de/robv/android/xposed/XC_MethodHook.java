package de.robv.android.xposed;

import java.lang.reflect.Member;

/**
 * Stand-in for the Xposed framework's XC_MethodHook (the framework does not run here).
 * A callback run around a hooked method: beforeHookedMethod may set a result, which skips the
 * original; afterHookedMethod runs after it. XposedBridge.invokeHooked plays the framework.
 */
public abstract class XC_MethodHook {

	protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
	}

	protected void afterHookedMethod(MethodHookParam param) throws Throwable {
	}

	/**
	 * What a hook sees of one call of the hooked method.
	 */
	public static class MethodHookParam {
		public Member method;
		public Object thisObject;
		public Object[] args;
		private Object result = null;
		private Throwable throwable = null;
		boolean returnEarly = false;

		public Object getResult() {
			return result;
		}

		/** In a before-hook this skips the original method. */
		public void setResult(Object result) {
			this.result = result;
			this.throwable = null;
			this.returnEarly = true;
		}

		public Throwable getThrowable() {
			return throwable;
		}

		public void setThrowable(Throwable throwable) {
			this.throwable = throwable;
			this.result = null;
			this.returnEarly = true;
		}
	}
}
