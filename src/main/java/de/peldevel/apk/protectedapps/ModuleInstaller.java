/*
 * Publishes the module's binder in the process whose class loader it is given, and holds file
 * paths and names built from Alphabet characters. install stores the timestamp and the first class
 * loader, then calls a static registration method on the class named by serviceClassName to
 * publish binderStub. After that it reads a Context out of the given system object and starts
 * ConfigWarmupRunnable on a new thread. All of this state is kept in static fields for the life of
 * the process.
 */
package de.peldevel.apk.protectedapps;

import android.content.Context;
import android.os.Environment;
import android.os.IBinder;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.lib.xposed.AppInfo;
import de.peldevel.apk.lib.xposed.HookHelper;
import de.peldevel.apk.protectedapps.util.Alphabet;
import de.peldevel.apk.protectedapps.util.AppConstants;

import java.io.File;
import java.lang.reflect.Method;

public class ModuleInstaller {
    /**
     * Declared before every string built from it, because static initializers run in textual
     * order; moved below them, it would still be null and class loading would fail.
     */
    static final Alphabet settingsHolder = new Alphabet();
    /**
     * install compares this with 15 to choose between the two registration signatures.
     */
    static final int sdkVersion = PrefsHelper.sdkVersion();
    static final String packageName = AppConstants.basePackage;
    /**
     * The module's own lock activities (message.Xguard, Xlocker, Xmessage), in the short
     * "package/.class" form the exceptions use. isActivityExcepted always excepts them.
     */
    static final String ownActivityPrefix = ".message.";
    /**
     * With the usual Android data directory /data, this yields /data/data/ followed by the base
     * package.
     */
    static final String dataDir = new StringBuilder(String.valueOf(Environment.getDataDirectory())).append(File.separator).append("data").append(File.separator).append(packageName).toString();
    static final String filesDir = new StringBuilder(String.valueOf(dataDir)).append(File.separator).append("files").toString();
    /**
     * The log file itself, ProtectedApps.log directly inside AppInfo.baseDir; logPrefix builds the
     * matching "ProtectedApps." prefix in the same directory.
     */
    static final String logFilePath = new StringBuilder(String.valueOf(AppInfo.baseDir)).append(File.separator).append("ProtectedApps").append(".log").toString();
    /**
     * Ends in a dot, so it is a file name prefix inside filesDir rather than a directory path.
     */
    static final String logDirPath = new StringBuilder(String.valueOf(filesDir)).append(File.separator).append("ProtectedApps").append(".").toString();
    static final String logPrefix = new StringBuilder(String.valueOf(AppInfo.baseDir)).append(File.separator).append("ProtectedApps").append(".").toString();
    /**
     * Uses the same Alphabet field sequence as ConfigProvider.bridgeClassName, so install
     * registers on the class from which the provider later reads the binder.
     */
    static final String serviceClassName = new StringBuilder(String.valueOf(settingsHolder.z)).append(settingsHolder.m).append(settingsHolder.w).append(settingsHolder.i).append(settingsHolder.l).append(settingsHolder.r).append(settingsHolder.w).append(settingsHolder.A).append(settingsHolder.l).append(settingsHolder.h).append(settingsHolder.A).append(settingsHolder.T).append(settingsHolder.v).append(settingsHolder.i).append(settingsHolder.e).append(settingsHolder.r).append(settingsHolder.x).append(settingsHolder.v).append(settingsHolder.N).append(settingsHolder.z).append(settingsHolder.m).append(settingsHolder.z).append(settingsHolder.t).append(settingsHolder.v).append(settingsHolder.i).toString();
    /**
     * The static registration method that install looks up on the class above, with two or three
     * parameters depending on sdkVersion.
     */
    static final String registerMethodName = new StringBuilder(String.valueOf(settingsHolder.z)).append(settingsHolder.w).append(settingsHolder.w).append(settingsHolder.T).append(settingsHolder.v).append(settingsHolder.i).append(settingsHolder.e).append(settingsHolder.r).append(settingsHolder.x).append(settingsHolder.v).toString();
    /**
     * This name and those below are assembled one Alphabet field per character; changing a field
     * reference changes the name that reflection will look for.
     */
    static final String stopMethodName = new StringBuilder(String.valueOf(settingsHolder.A)).append(settingsHolder.n).append(settingsHolder.v).append(settingsHolder.h).append(settingsHolder.h).append(settingsHolder.z).append(settingsHolder.t).append(settingsHolder.v).append(settingsHolder.A).toString();
    static final String prefsKeyPrefix = new StringBuilder(String.valueOf(settingsHolder.x)).append(settingsHolder.l).append(settingsHolder.n).append(settingsHolder.A).append(settingsHolder.z).append(settingsHolder.m).append(settingsHolder.w).append(settingsHolder.i).append(settingsHolder.l).append(settingsHolder.r).append(settingsHolder.w).append(settingsHolder.A).append(settingsHolder.h).append(settingsHolder.v).append(settingsHolder.i).append(settingsHolder.e).append(settingsHolder.v).append(settingsHolder.i).append(settingsHolder.A).append(settingsHolder.z).append(settingsHolder.n).append(settingsHolder.A).append(settingsHolder.B).append(settingsHolder.x).append(settingsHolder.g).append(settingsHolder.r).append(settingsHolder.e).append(settingsHolder.r).append(settingsHolder.g).append(settingsHolder.b).append(settingsHolder.N).append(settingsHolder.z).append(settingsHolder.m).append(settingsHolder.z).append(settingsHolder.t).append(settingsHolder.v).append(settingsHolder.i).append(settingsHolder.T).append(settingsHolder.v).append(settingsHolder.i).append(settingsHolder.e).append(settingsHolder.r).append(settingsHolder.x).append(settingsHolder.v).toString();
    static final String alarmAction = new StringBuilder(String.valueOf(settingsHolder.h)).append(settingsHolder.v).append(settingsHolder.o).append(settingsHolder.u).toString();
    /**
     * The field read from the system object passed to install to get appContext.
     */
    static final String contextFieldName = new StringBuilder(String.valueOf(settingsHolder.n)).append(settingsHolder.D).append(settingsHolder.l).append(settingsHolder.m).append(settingsHolder.g).append(settingsHolder.v).append(settingsHolder.c).append(settingsHolder.g).toString();
    static final String bindMethodName = new StringBuilder(String.valueOf(settingsHolder.z)).append(settingsHolder.m).append(settingsHolder.w).append(settingsHolder.i).append(settingsHolder.l).append(settingsHolder.r).append(settingsHolder.w).append(settingsHolder.A).append(settingsHolder.l).append(settingsHolder.h).append(settingsHolder.A).append(settingsHolder.V).append(settingsHolder.h).append(settingsHolder.v).append(settingsHolder.i).append(settingsHolder.I).append(settingsHolder.z).append(settingsHolder.m).append(settingsHolder.w).append(settingsHolder.o).append(settingsHolder.v).toString();
    static final String serviceName = new StringBuilder(String.valueOf(settingsHolder.D)).append(settingsHolder.V).append(settingsHolder.S).append(settingsHolder.S).append(settingsHolder.F).append(settingsHolder.O).append(settingsHolder.U).append("_").append(settingsHolder.P).append(settingsHolder.S).append("_").append(settingsHolder.T).append(settingsHolder.F).append(settingsHolder.M).append(settingsHolder.G).toString();
    static final String receiverActionName = new StringBuilder(String.valueOf(settingsHolder.h)).append(settingsHolder.v).append(settingsHolder.m).append(settingsHolder.w).append(settingsHolder.C).append(settingsHolder.i).append(settingsHolder.l).append(settingsHolder.z).append(settingsHolder.w).append(settingsHolder.x).append(settingsHolder.z).append(settingsHolder.h).append(settingsHolder.g).append(settingsHolder.B).append(settingsHolder.h).append(settingsHolder.V).append(settingsHolder.h).append(settingsHolder.v).append(settingsHolder.i).toString();
    /**
     * Overwritten on every install call, so the latest value wins.
     */
    static long timestamp = 0;
    /**
     * Stays null until install reads it from a non-null system object, and also stays null when
     * that read fails.
     */
    static Context appContext = null;
    /**
     * Only the first class loader passed in is kept; later calls still use their own loader for
     * the lookup but do not replace this field.
     */
    static ClassLoader classLoader = null;
    private static final XserviceStub binderStub = new ProtectedAppsHook();

    public static void install(long timestamp, ClassLoader cl, Object systemContext) {
        Method method;
        // Every step sits in one outer try, so a failure in loading or registering skips the
        // context read and the warm-up, and install returns with no error reported.
        try {
            ModuleInstaller.timestamp = timestamp;
            if (classLoader == null) {
                classLoader = cl;
            }

            // Passing false loads the class without running its static initializers.
            Class<?> holderClass = Class.forName(serviceClassName, false, cl);
            // Above API 15, the registration method takes an extra boolean, passed as true; at 15
            // and below, the two-parameter form is used.
            if (sdkVersion > 15) {
                method = holderClass.getDeclaredMethod(registerMethodName, new Class<?>[]{String.class, IBinder.class, Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(null, new Object[]{AppConstants.userModuleName, binderStub, Boolean.valueOf(true)});
            } else {
                method = holderClass.getDeclaredMethod(registerMethodName, new Class<?>[]{String.class, IBinder.class});
                method.setAccessible(true);
                method.invoke(null, new Object[]{AppConstants.userModuleName, binderStub});
            }

            // Without a system object, appContext keeps its previous value; a failed field read is
            // ignored and does not stop the warm-up below.
            if (systemContext != null) {
                try {
                    appContext = (Context) HookHelper.getField(systemContext, contextFieldName);
                } catch (Throwable th) {
                }
            }

            // Runs the settings service lookup on its own thread, after registration, so install
            // returns without waiting for it.
            new Thread(new ConfigWarmupRunnable()).start();
        } catch (Throwable th2) {
        }
    }
}
