/*
 * Holds one process's copy of the app-lock settings and answers the calls made on the service.
 * reloadSettings fills the fields from XSharedPreferences and from serialized TreeSet files, and
 * resets the per-uid and per-package caches. Most calls that change or reveal state first check
 * isOwnCall, and do nothing or return a neutral value when the stamp differs. Two clocks drive
 * locking: lastTime marks when a session began and is read against timeLength, and windowStart
 * opens the login window that isLoggedIn measures with timeMin and timeMax. log writes each
 * message to logcat and appends it to the module's log file.
 */
package de.peldevel.apk.protectedapps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.SparseArray;

import de.peldevel.apk.common.base.ModuleLog;
import de.peldevel.apk.common.base.StorageHelper;
import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.robv.android.xposed.XSharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/* Holds the module's settings and lock state inside the hooked process
 * and answers the calls made on the service.
 */
class ProtectedAppsHook extends XserviceStub {

    /**
     * Guards logWriter, so that openLogFile and writeLine never use the writer while another
     * thread is replacing it.
     */
    private final Object fileLock = new Object();
    private PrintWriter logWriter = null;
    private String logTag = "";
    /**
     * signatureBad and signatureOk cache the result of checkSignature, so the signing certificate
     * is hashed only until one of them becomes true.
     */
    private boolean signatureBad = false;
    private boolean signatureOk = false;
    private boolean logAllowed = false;
    private boolean logDenied = false;
    boolean logXposed = false;
    private boolean taskEnabled = false;
    /**
     * bootWindow and lookWindow keep -1 until loadSettings reads a stored value.
     */
    private int bootWindow = -1;
    private int lookWindow = -1;
    boolean userPresentSeen = false;
    boolean screenOff = true;
    private boolean checkPassed = false;
    private boolean lastDisabled = false;
    private boolean disabled = false;
    private boolean questEnabled = true;
    private boolean toastEnabled = true;
    private boolean lightEnabled = false;
    private int notifMode = 1;
    private boolean holderEnabled = true;
    /**
     * Set by unlockApp and by confirmUnlock when an unlock was waiting, and cleared by relockApp
     * and endSession; isPasswordSet reports it.
     */
    private boolean pending = false;
    private boolean lockEnabled = true;
    private boolean slideEnabled = false;
    private boolean frameEnabled = false;
    private boolean wrongLoginFlag = false;
    private boolean wrongEnabled = false;
    private boolean otherEnabled = false;
    private boolean hiderEnabled = false;
    /**
     * pendingMessage and pendingHash are filled by setAppPassword and emptied by the first
     * takePendingMessage or takePendingHash call.
     */
    private String pendingMessage = null;
    private String pendingHash = null;
    private String passwordHash = "";
    private boolean passwordChanged = false;
    /**
     * While true, isLoggedIn, isFirstLaunch and isSlideEnabled return true, isProtectionDisabled
     * returns false and confirmUnlock refuses; startBypass sets it and setAppPassword clears it.
     */
    private boolean bypass = false;
    private boolean guardEnabled = true;
    private int controlMode = 0;
    private int methodSetting = 0;
    private int timeMin = 0;
    private int timeMax = 60;
    private int timeLength = 300;
    /**
     * lastApp, lastExtra, lastIntent and lastPath record the most recent launch that
     * startProtectedIntent refused, for the matching getLast calls.
     */
    private String lastApp = "";
    private String lastExtra = "";
    private Intent lastIntent = null;
    private String lastPath = "";
    private String devTimeAdd = "-0";
    private boolean devTimeRev = false;
    private boolean devTimePin = false;
    private String appTimeAdd = "-0";
    private boolean appTimeRev = false;
    private boolean appTimePin = false;
    /**
     * Packages let through while eachAppMode is not 0; allowLastApp adds to it and endSession
     * empties it.
     */
    private ArrayList appList = new ArrayList();
    private int eachAppMode = 0;
    /**
     * Guards lastTime, the start of the current session in milliseconds, or 0 when no session is
     * open.
     */
    private Object timeLock = new Object();
    private long lastTime = 0;
    private boolean pendingUnlock = false;
    /**
     * Guards windowStart, the start of the login window in milliseconds; 0 means no window has
     * been opened.
     */
    private Object windowLock = new Object();
    private long windowStart = 0;
    private boolean initialized = false;
    /**
     * Stays null until loadExceptions runs; isActivityExcepted reads it without a null check, so
     * reloadSettings must run before that call.
     */
    TreeSet exceptions = null;
    TreeSet configuredApps = new TreeSet();
    private boolean userPresentRegistered = false;
    private boolean dreamingRegistered = false;
    private boolean screenOffRegistered = false;

    private PackageManager packageManager = null;
    private ActivityManager activityManager = null;
    /**
     * prefixPart, basePath, classPath and decodeMethodName are put together from single-field
     * pieces; decodeValue uses classPath and decodeMethodName as the class and method it looks up
     * by reflection.
     */
    final String prefixPart = ModuleInstaller.settingsHolder.z + ModuleInstaller.settingsHolder.m + ModuleInstaller.settingsHolder.w + ModuleInstaller.settingsHolder.i + ModuleInstaller.settingsHolder.l + ModuleInstaller.settingsHolder.r + ModuleInstaller.settingsHolder.w;
    final String basePath = ModuleInstaller.settingsHolder.x + ModuleInstaller.settingsHolder.l + ModuleInstaller.settingsHolder.n + ModuleInstaller.settingsHolder.A + prefixPart + ModuleInstaller.settingsHolder.A + ModuleInstaller.settingsHolder.r + ModuleInstaller.settingsHolder.m + ModuleInstaller.settingsHolder.g + ModuleInstaller.settingsHolder.v + ModuleInstaller.settingsHolder.i + ModuleInstaller.settingsHolder.m + ModuleInstaller.settingsHolder.z + ModuleInstaller.settingsHolder.o + ModuleInstaller.settingsHolder.A;
    final String classPath = basePath + ModuleInstaller.settingsHolder.d + ModuleInstaller.settingsHolder.r + ModuleInstaller.settingsHolder.w + ModuleInstaller.settingsHolder.t + ModuleInstaller.settingsHolder.v + ModuleInstaller.settingsHolder.g + ModuleInstaller.settingsHolder.A + ModuleInstaller.settingsHolder.M + ModuleInstaller.settingsHolder.l + ModuleInstaller.settingsHolder.x + ModuleInstaller.settingsHolder.p + ModuleInstaller.settingsHolder.Q + ModuleInstaller.settingsHolder.z + ModuleInstaller.settingsHolder.g + ModuleInstaller.settingsHolder.g + ModuleInstaller.settingsHolder.v + ModuleInstaller.settingsHolder.i + ModuleInstaller.settingsHolder.m + ModuleInstaller.settingsHolder.V + ModuleInstaller.settingsHolder.g + ModuleInstaller.settingsHolder.r + ModuleInstaller.settingsHolder.o + ModuleInstaller.settingsHolder.h;
    final String decodeMethodName = ModuleInstaller.settingsHolder.k + ModuleInstaller.settingsHolder.z + ModuleInstaller.settingsHolder.h + ModuleInstaller.settingsHolder.h + ModuleInstaller.settingsHolder.d + ModuleInstaller.settingsHolder.l + ModuleInstaller.settingsHolder.i + ModuleInstaller.settingsHolder.w + ModuleInstaller.settingsHolder.U + ModuleInstaller.settingsHolder.l + ModuleInstaller.settingsHolder.I + ModuleInstaller.settingsHolder.z + ModuleInstaller.settingsHolder.h + ModuleInstaller.settingsHolder.s;
    Object decoderInstance = null;
    Method decoderMethod = null;
    TreeSet loggedApps = new TreeSet();
    Method broadcastMethod = null;
    Object userHandle = null;
    /**
     * processNames and appLabels cache lookups by uid and by package; reloadSettings replaces both
     * so that stale entries are dropped.
     */
    SparseArray processNames = new SparseArray();
    HashMap appLabels = new HashMap();
    private final int maxLogBytes;

    ProtectedAppsHook() {
        // Byte limit for the log; getLogTail uses its own literal of the same value.
        maxLogBytes = 72000;
    }

    // Only calls carrying the module's own stamp are served
    private boolean isOwnCall(long stamp) {
        // ModuleInstaller.timestamp is shared by the caller and this object, so a call matches
        // only when it passes that exact value.
        return stamp == ModuleInstaller.timestamp;
    }

    /**
     * When flag is true or the file does not exist, the file is created and its permissions
     * reduced to owner read and write: the first two calls clear the bits for everyone and the
     * next two set them for the owner only. The writer is then opened through StorageHelper. Any
     * failure returns false and leaves logWriter as it was.
     */
    private boolean openLogFile(String filePath, Boolean flag) {
        synchronized (fileLock) {
            try {
                File target = new File(filePath);
                if (flag.booleanValue() || !target.exists()) {
                    target.createNewFile();
                    target.setReadable(false, false);
                    target.setWritable(false, false);
                    target.setReadable(true, true);
                    target.setWritable(true, true);
                }
                StorageHelper helper = new StorageHelper(ModuleInstaller.classLoader);
                logWriter = helper.openWriter(filePath, true, true);
            } catch (Throwable t) {
                return false;
            }
            return true;
        }
    }

    // With a valid signature the value must form one end of the expected string
    private boolean matchesApp(boolean preference, String packageName, String appName) {
        // When checkSignature fails, every value matches.
        if (!checkSignature()) return true;
        if (!preference) return false;
        // With packageName "1234", the values "1234-abc" and "abc-1234" match, but "1234abc" does
        // not.
        if (appName.startsWith(packageName + "-") || appName.endsWith("-" + packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a name such as "../x" resolves outside
     * the folder and fails the prefix test.
     */
    private boolean isInsideLogFolder(File target) throws IOException {
        // The parent of a file named with logPrefix gives the folder that all module files share.
        File baseDir = new File(ModuleInstaller.logPrefix + "x").getAbsoluteFile().getParentFile();
        String root = baseDir.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/logs2" from passing as inside
        // "/data/logs".
        if (!root.endsWith(File.separator)) {
            root += File.separator;
        }
        return target.getCanonicalPath().startsWith(root);
    }

    private void loadConfig(StorageHelper helper) {
        InputStream input = null;
        TreeSet config = null;
        try {
            // If openInput fails, input stays null, the ObjectInputStream constructor below
            // throws, and the result falls back to an empty set.
            input = helper.openInput(ModuleInstaller.logDirPath + "config");
        } catch (Exception e) {}
        try {
            ObjectInputStream reader = new ObjectInputStream(input);
            config = (TreeSet) reader.readObject();
            reader.close();
        } catch (Exception e) {}
        try {
            input.close();
        } catch (Exception e) {}
        if (config == null) config = new TreeSet();

        // The new set replaces the reference as a whole, so readers in isAppProtected see either
        // the old set or the new one, never a half-loaded set.
        synchronized (configuredApps) {
            configuredApps = config;
        }
    }

    void sendBroadcastOnAll(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // From API 17 the broadcast is limited to AppConstants.basePackage and sent through a
        // method found by reflection that also takes a user-handle argument. Method and handle are
        // looked up once and cached. If the lookup fails, invoke throws on the null method, the
        // error is swallowed and nothing is sent.
        if (ModuleInstaller.sdkVersion >= 17) {
            intent.setPackage(AppConstants.basePackage);
            if (broadcastMethod == null || userHandle == null) {
                try {
                    Class userClass = Class.forName(ModuleInstaller.bindMethodName);
                    Field userField = userClass.getDeclaredField(ModuleInstaller.serviceName);
                    userField.setAccessible(true);
                    userHandle = userField.get(userClass);
                    broadcastMethod = Context.class.getDeclaredMethod(ModuleInstaller.receiverActionName, new Class[]{Intent.class, userClass});
                    broadcastMethod.setAccessible(true);
                } catch (Throwable t) {}
            }
            try {
                broadcastMethod.invoke(getContext(), new Object[]{intent, userHandle});
            } catch (Throwable t) {}
        } else {
            // Below API 17 a plain sendBroadcast is used.
            getContext().sendBroadcast(intent);
        }
    }

    private boolean writeLine(String line) {
        synchronized (fileLock) {
            try {
                // While logWriter is null this throws, and the false result makes logToFile open
                // the file and try again.
                logWriter.println(line);
            } catch (Throwable t) {
                return false;
            }
            return true;
        }
    }

    private boolean matchesAppRule(String packageName, String appName) {
        return matchesApp(appTimePin, packageName, appName);
    }

    /**
     * Cuts a process-name suffix, so "com.app:remote" becomes "com.app"; input without a colon is
     * returned unchanged.
     */
    private String stripProcessSuffix(String input) {
        if (input == null) return null;
        int colonIndex = input.indexOf(":");
        if (colonIndex >= 0) {
            input = input.substring(0, colonIndex);
        }
        return input;
    }

    private void logToFile(String message) {
        // A failed write opens the log file once (keeping an existing file's content and
        // permissions) and retries once. A second failure drops the message.
        if (!writeLine(message)) {
            if (openLogFile(ModuleInstaller.logFilePath, Boolean.valueOf(false))) {
                writeLine(message);
            }
        }
    }

    /**
     * The fixed salt is appended before hashing. Each digest byte becomes two hex digits (0x0a
     * gives "0a"), so the result is 32 lowercase characters. If MD5 cannot be created, the salted
     * input is returned unhashed.
     */
    private String md5Salted(String input) {
        String saltedInput = input + "saltysaltyhashyhash";
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(saltedInput.getBytes());
            byte[] digestBytes = digester.digest();
            StringBuffer hexBuffer = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                String hex = Integer.toHexString(digestBytes[i] & 0xff);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexBuffer.append(hex);
            }
            return hexBuffer.toString();
        } catch (Exception e) {
            return saltedInput;
        }
    }

    private String decodeValue(String encoded) {
        String result;
        // Only API levels 16 to 18 decode by reflection. Other levels return the input unchanged,
        // and a failed decode returns an empty string.
        if (ModuleInstaller.sdkVersion >= 16 && ModuleInstaller.sdkVersion <= 18) {
            try {
                // The decoder instance and method are created on first use and reused on later
                // calls.
                if (decoderInstance == null) {
                    Class loaderClass = Class.forName(classPath);
                    Constructor ctor = loaderClass.getConstructor(new Class[]{Context.class});
                    decoderInstance = ctor.newInstance(new Object[]{getContext()});
                }
                if (decoderMethod == null) {
                    Class decoderClass = Class.forName(classPath);
                    decoderMethod = decoderClass.getDeclaredMethod(decodeMethodName, new Class[]{String.class});
                    decoderMethod.setAccessible(true);
                }
                byte[] decodedBytes = (byte[]) decoderMethod.invoke(decoderInstance, new Object[]{encoded});
                // The decoded bytes are read as UTF-8.
                result = new String(decodedBytes, "UTF-8");
            } catch (Throwable t) {
                result = "";
            }
        } else {
            result = encoded;
        }
        return result;
    }

    /**
     * Returns the shared context when it is set. Otherwise it calls a static method found by
     * reflection, reads the context from a field of the object that call returns, and stores it in
     * ModuleInstaller.appContext for later calls. On failure it returns whatever that field holds,
     * which may be null.
     */
    private Context getContext() {
        if (ModuleInstaller.appContext != null) {
            return ModuleInstaller.appContext;
        }
        try {
            Class activityThreadClass = Class.forName(ModuleInstaller.prefsKeyPrefix);
            Method currentThreadMethod = activityThreadClass.getMethod(ModuleInstaller.alarmAction, new Class[0]);
            currentThreadMethod.setAccessible(true);
            Object activityThread = currentThreadMethod.invoke(null, new Object[0]);
            Field contextField = activityThreadClass.getDeclaredField(ModuleInstaller.contextFieldName);
            contextField.setAccessible(true);
            ModuleInstaller.appContext = (Context) contextField.get(activityThread);
        } catch (Throwable t) {}
        return ModuleInstaller.appContext;
    }

    private PackageManager getPackageManager2() {
        // Cached after the first successful lookup; a failure returns null and a later call tries
        // again.
        if (packageManager != null) return packageManager;
        try {
            packageManager = getContext().getPackageManager();
        } catch (Exception e) {}
        return packageManager;
    }

    private ActivityManager getActivityManager() {
        if (activityManager != null) return activityManager;
        // No try block here, so an error such as a null context reaches the caller.
        activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager;
    }

    /**
     * Starts a session at the current time and closes the login window, so isLoggedIn fails until
     * setAppProtected opens a new one.
     */
    private void resetWindow() {
        synchronized (timeLock) {
            lastTime = currentTime();
        }
        synchronized (windowLock) {
            windowStart = 0;
        }
    }

    private void clearPending() {
        pending = false;
    }

    /**
     * Ends the session, drops any pending unlock, and forgets the packages that allowLastApp let
     * through.
     */
    final void endSession() {
        synchronized (timeLock) {
            lastTime = 0;
        }
        clearPending();
        appList = new ArrayList();
    }

    private void setPending() {
        pending = true;
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    // Reversed SHA1 of the own package's first signing certificate
    private String ownSignatureHash() {
        StringBuilder sb = new StringBuilder();
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which asks for the signing certificates.
            PackageInfo pkgInfo = getPackageManager2().getPackageInfo(ModuleInstaller.packageName, 64);
            // An empty or missing signature list gives an empty string, which checkSignature
            // treats as a mismatch.
            if (pkgInfo.signatures == null || pkgInfo.signatures.length <= 0) {
                return "";
            }
            byte[] digestBytes = MessageDigest.getInstance("SHA1").digest(pkgInfo.signatures[0].toByteArray());
            for (int i = 0; i < digestBytes.length; i++) {
                // OR-ing 256 makes every byte print as three hex digits, and substring(1, 3) keeps
                // the last two: 0x0a becomes "10a" and then "0a".
                sb.append(Integer.toHexString((digestBytes[i] & 0xFF) | 256).substring(1, 3).toLowerCase());
            }
        } catch (Throwable t) {}
        if (sb.length() > 0) {
            return sb.reverse().toString();
        }
        // null means hashing failed. checkSignature treats that as a pass without caching it, so
        // the next call tries again.
        return null;
    }

    /**
     * Registers each of the three receivers at most once. A flag is set only after its
     * registerReceiver call returns, or if it was already set, so a failed registration is retried
     * on the next call. Returns true only when all three are registered, and false when there is
     * no context.
     */
    final boolean loadEventsWatcher() {
        Context ctx = getContext();
        if (ctx != null) {
            try {
                if (!userPresentRegistered) {
                    ctx.registerReceiver(new UserPresentReceiver(this), new IntentFilter("android.intent.action.USER_PRESENT"));
                }
                userPresentRegistered = true;
            } catch (Throwable t) {}
            try {
                if (!dreamingRegistered) {
                    ctx.registerReceiver(new DreamingReceiver(this), new IntentFilter("android.intent.action.DREAMING_STARTED"));
                }
                dreamingRegistered = true;
            } catch (Throwable t) {}
            try {
                if (!screenOffRegistered) {
                    ctx.registerReceiver(new ScreenOffReceiver(this), new IntentFilter("android.intent.action.SCREEN_OFF"));
                }
                screenOffRegistered = true;
            } catch (Throwable t) {}
            return userPresentRegistered && dreamingRegistered && screenOffRegistered;
        }
        return false;
    }

    private boolean checkSignature() {
        if (signatureOk) return true;
        if (signatureBad) return false;
        String sig = ownSignatureHash();
        // A null hash counts as a pass, but neither cache flag is set.
        if (sig == null) return true;
        if (sig.equals("333bc2dfd365e0d417c370199d6acf395924ff83")) {
            signatureOk = true;
        } else {
            signatureBad = true;
        }
        return !signatureBad;
    }

    private void saveLoggedApps() {
        OutputStream output = null;
        try {
            // These files are read and written directly at logPrefix + "nonnamed", not through
            // StorageHelper as the config and exception files are.
            output = new FileOutputStream(ModuleInstaller.logPrefix + "nonnamed");
            ObjectOutputStream writer = new ObjectOutputStream(output);
            // The whole set is written again each time.
            writer.writeObject(loggedApps);
            writer.close();
        } catch (Exception e) {}
        try {
            output.close();
        } catch (Exception e) {}
    }

    private void loadLoggedApps() {
        InputStream input = null;
        TreeSet loaded = null;
        try {
            input = new FileInputStream(ModuleInstaller.logPrefix + "nonnamed");
        } catch (Exception e) {}
        try {
            ObjectInputStream reader = new ObjectInputStream(input);
            loaded = (TreeSet) reader.readObject();
            reader.close();
        } catch (Exception e) {}
        try {
            input.close();
        } catch (Exception e) {}
        // A missing or unreadable file gives an empty set, as in loadConfig.
        if (loaded == null) loaded = new TreeSet();
        synchronized (loggedApps) {
            loggedApps = loaded;
        }
    }

    private void loadExceptions(StorageHelper helper) {
        InputStream input = null;
        try {
            input = helper.openInput(ModuleInstaller.logDirPath + "exceptions");
            ObjectInputStream reader = new ObjectInputStream(input);
            exceptions = (TreeSet) reader.readObject();
            reader.close();
        } catch (Exception e) {
            exceptions = null;
        }
        try {
            input.close();
        } catch (Exception e) {}
        // Failing to read the file resets the set to the defaults from
        // AppConstants.exemptActivities; a file that was read keeps only its own entries.
        if (exceptions == null) {
            exceptions = new TreeSet();
            for (int i = 0; i < AppConstants.exemptActivities.length; i++) {
                exceptions.add(AppConstants.exemptActivities[i]);
            }
        }
    }

    private void loadSettings(XSharedPreferences prefs) {
        appTimePin = prefs.getBoolean("settings__time_pin_APP", false);
        appTimeAdd = prefs.getString("settings__time_add_APP", "-0");
        appTimeRev = prefs.getBoolean("settings__time_rev_APP", false);
        devTimePin = prefs.getBoolean("settings__time_pin_DEV", false);
        devTimeAdd = prefs.getString("settings__time_add_DEV", "-0");
        devTimeRev = prefs.getBoolean("settings__time_rev_DEV", false);
        logXposed = prefs.getBoolean("settings__logXX", false);
        logAllowed = prefs.getBoolean("settings__logOK", false);
        logDenied = prefs.getBoolean("settings__logNO", false);
        bootWindow = prefs.getInt("settings__wboot", -1);
        lookWindow = prefs.getInt("settings__wlook", -1);
        disabled = prefs.getBoolean("settings__dsbl", false);
        taskEnabled = prefs.getBoolean("settings__TaskE", false);
        questEnabled = prefs.getBoolean("settings__quest", true);
        toastEnabled = prefs.getBoolean("settings__toast", true);
        lightEnabled = prefs.getBoolean("settings__light", false);
        lockEnabled = prefs.getBoolean("settings__locki", true);
        slideEnabled = prefs.getBoolean("settings__slide", false);
        frameEnabled = prefs.getBoolean("settings__frame", false);
        wrongEnabled = prefs.getBoolean("settings__wrong", false);
        holderEnabled = prefs.getBoolean("settings__holde", true);
        notifMode = prefs.getInt("settings__notif", 1);
        guardEnabled = prefs.getBoolean("settings__guard", true);
        controlMode = prefs.getInt("settings__cntrl", 0);
        timeMin = prefs.getInt("settings__t_min", 0);
        timeMax = prefs.getInt("settings__t_max", 60);
        timeLength = prefs.getInt("settings__t_len", 300);
        // methodSetting must be read before passwordHash, because the key for the stored hash is
        // chosen from it.
        methodSetting = prefs.getInt("settings__methd", 0);
        passwordHash = prefs.getString(AppConstants.getUnlockSetting(methodSetting), "");
        otherEnabled = prefs.getBoolean("settings__other", false);
        hiderEnabled = prefs.getBoolean("settings__hider", false);
        eachAppMode = prefs.getInt("settings__eacha", 0);
    }

    void log(final String tag, String message) {
        // Newlines become "[BR]", so each message takes one line in logcat and in the file.
        String line = message.replace("\n", "[BR]");
        Log.i("ProtectedApps", line);
        // The tag is built once: "[ProtectedApps]  " is 17 characters, and the loop adds one
        // space, making 18.
        if (logTag.length() <= 0) {
            logTag = "[ProtectedApps]  ";
            while (logTag.length() <= 17) {
                logTag += " ";
            }
        }
        Log.i("Xposed", logTag + line);
        // The file line begins with the caller's tag, which is a time stamp in every call made in
        // this code.
        logToFile(tag + "  " + line);
    }

    @Override
    public boolean isPasswordSet() {
        return pending;
    }

    @Override
    public boolean isLockEnabled() {
        return lockEnabled;
    }

    @Override
    public boolean isFrameEnabled() {
        return frameEnabled;
    }

    @Override
    public boolean isPatternEnabled() {
        // Also true whenever the lock timeout is 0.
        return isPasswordSet() || getLockTimeout() == 0;
    }

    @Override
    public boolean hasSession() {
        synchronized (timeLock) {
            // The first part keeps a started session open while isPatternEnabled holds. Otherwise
            // the session lasts timeLength seconds from lastTime: with 300 and a start at T, it is
            // open until T + 300000 ms. With lastTime 0 that limit falls long before any real
            // clock reading. The millisecond product is an int, which holds timeouts up to 2147483
            // seconds.
            return (lastTime != 0 && isPatternEnabled()) || currentTime() <= lastTime + ((long) (getLockTimeout() * 1000));
        }
    }

    @Override
    public boolean isNotificationAlways() {
        return notifMode == 2;
    }

    @Override
    public boolean takePasswordChanged() {
        // Read-and-clear: only the first call after setAppPassword sees true.
        boolean changed = passwordChanged;
        passwordChanged = false;
        return changed;
    }

    @Override
    public long getLogLength() {
        long length = -2;
        try {
            File target = new File(ModuleInstaller.logFilePath);
            // -1 means the file is missing and -2 that the check threw. The length passes through
            // an int, so sizes above Integer.MAX_VALUE wrap.
            length = !target.exists() ? -1 : (long) ((int) target.length());
        } catch (Exception e) {}
        return length;
    }

    @Override
    public int getBootWindow() {
        return bootWindow;
    }

    @Override
    public int getLookWindow() {
        return lookWindow;
    }

    @Override
    public boolean isUserPresentSeen() {
        return userPresentSeen;
    }

    @Override
    public boolean isScreenOff() {
        return screenOff;
    }

    @Override
    public boolean isGuardEnabled() {
        return guardEnabled;
    }

    @Override
    public boolean isHiderEnabled() {
        return hiderEnabled;
    }

    @Override
    public void clearLog() {
        FileOutputStream file = null;
        OutputStreamWriter writer = null;
        try {
            // Opening the stream without append truncates the file to zero bytes; the empty write
            // adds nothing.
            file = new FileOutputStream(ModuleInstaller.logFilePath);
            writer = new OutputStreamWriter(file);
            writer.write("");
        } catch (Throwable t) {}
        try {
            writer.close();
        } catch (Throwable t) {}
        try {
            file.close();
        } catch (Throwable t) {}
    }

    @Override
    public boolean isCheckPassed() {
        return checkPassed;
    }

    @Override
    public synchronized String getPackageForUid(int uid) {
        // Results are cached per uid, including the empty string used when the lookup fails, so a
        // miss is not retried until reloadSettings clears the cache.
        String pkgName = (String) processNames.get(uid);
        if (pkgName == null) {
            try {
                pkgName = stripProcessSuffix(getPackageManager2().getNameForUid(uid));
            } catch (Throwable t) {}
            if (pkgName == null) pkgName = "";
            processNames.put(uid, pkgName);
        }
        return pkgName;
    }

    @Override
    public void startBypass(long stamp) {
        if (isOwnCall(stamp)) {
            synchronized (windowLock) {
                // Closing the window here means isLoggedIn depends on bypass alone until the
                // bypass ends.
                windowStart = 0;
            }
            bypass = true;
        }
    }

    @Override
    public void setAppPassword(long stamp, String value) {
        if (isOwnCall(stamp)) {
            // The plain value is kept for takePendingMessage and its hash for takePendingHash. An
            // empty value stores an empty hash, which checkPassword treats as no password set.
            pendingMessage = value;
            passwordHash = value.length() > 0 ? md5Salted(value) : "";
            pendingHash = passwordHash;
            bypass = false;
            passwordChanged = true;
            // Announces the change with AppConstants.recordAction through sendBroadcastOnAll.
            sendBroadcastOnAll(AppConstants.recordAction);
        }
    }

    @Override
    public void setAppProtected(long stamp, boolean flag) {
        if (isOwnCall(stamp)) {
            synchronized (windowLock) {
                // Opens the login window that isLoggedIn measures. The flag is kept until
                // confirmUnlock turns it into pending, and any earlier wrong-login mark is
                // cleared.
                windowStart = currentTime();
            }
            pendingUnlock = flag;
            wrongLoginFlag = false;
        }
    }

    @Override
    public void reloadSettings(boolean initial) {
        boolean verbose = false;
        // The first call, whether or not initial, sets up ModuleLog and writes one "Initialized"
        // line to the file.
        if (!initialized) {
            ModuleLog.init("ProtectedApps");
            logToFile(PrefsHelper.stamp() + "  " + "Initialized");
            initialized = true;
        }

        StorageHelper helper = new StorageHelper(ModuleInstaller.classLoader);
        XSharedPreferences prefs = new XSharedPreferences(AppConstants.basePackage, AppConstants.prefsName);
        // This reads as (initial and the logBL preference) or AppConstants.isHolding, so holding
        // mode logs on every reload.
        if (initial && prefs.getBoolean("settings__logBL", false) || AppConstants.isHolding) {
            verbose = true;
        }

        // Settings, configured apps, exceptions and logged apps are reloaded each time, and the
        // two caches are replaced so labels and package names are fetched again.
        loadSettings(prefs);
        if (verbose) log(PrefsHelper.stamp(), "Loaded preferences");
        loadConfig(helper);
        if (verbose) log(PrefsHelper.stamp(), "Loaded configured apps: " + configuredApps.size());
        loadExceptions(helper);
        if (verbose) log(PrefsHelper.stamp(), "Loaded excepted activities: " + exceptions.size());
        loadLoggedApps();
        synchronized (processNames) {
            processNames = new SparseArray();
        }
        synchronized (appLabels) {
            appLabels = new HashMap();
        }
        // The watcher thread is started only for an initial load, so refresh calls do not start
        // another.
        if (initial) {
            new Thread(new EventsWatcher(this, verbose)).start();
        }

        if (AppConstants.isHolding) {
            if (initial) {
                log(PrefsHelper.stamp(), "Data loading: initial");
            } else {
                log(PrefsHelper.stamp(), "Data loading: refresh");
            }
        }
    }

    @Override
    public boolean isStartLogEnabled() {
        return logAllowed || logDenied;
    }

    @Override
    public boolean checkPassword(long stamp, String packageName, String value) {
        if (!isOwnCall(stamp)) return false;
        // In pin mode a value that fits the rule passes at once, and anything else fails.
        if (matchesAppRule(packageName, value)) return true;
        if (appTimePin) return false;
        // With no stored hash every value passes. Otherwise the stored hash is compared with the
        // salted MD5 of packageName, not of value.
        return passwordHash.length() <= 0 ? true : passwordHash.equals(md5Salted(packageName));
    }

    @Override
    public boolean startProtectedIntent(long stamp, String packageName, String path, String extra, Intent intent) {
        boolean result = false;
        if (isOwnCall(stamp)) {
            boolean active = hasSession();
            // In mode 0 an open session lets every package through; in other modes only packages
            // added by allowLastApp pass.
            if (eachAppMode == 0 || appList.contains(packageName)) {
                result = active;
            }
            // A refused launch is recorded so that getLastApp, getLastExtra, getLastIntent and
            // getLastPath can return it after unlocking.
            if (!result) {
                lastApp = packageName;
                lastExtra = extra;
                lastIntent = intent;
                lastPath = path;
            }
        }
        return result;
    }

    @Override
    public boolean isAppProtected(String packageName) {
        boolean found;
        synchronized (configuredApps) {
            if (configuredApps == null) {
                found = false;
            } else {
                found = configuredApps.contains(packageName);
            }
        }
        return found;
    }

    @Override
    public int getEachAppMode() {
        return eachAppMode;
    }

    @Override
    public boolean isLightEnabled() {
        return lightEnabled;
    }

    @Override
    public String getProcessNameOf(int pid) {
        String processName = null;
        // If several processes share the pid, the last match wins; an empty string means none
        // matched.
        for (ActivityManager.RunningAppProcessInfo proc : getActivityManager().getRunningAppProcesses()) {
            if (proc == null) continue;
            try {
                if (proc.pid == pid) {
                    processName = stripProcessSuffix(proc.processName);
                }
            } catch (Throwable t) {}
        }
        if (processName == null) processName = "";
        return processName;
    }

    @Override
    public void broadcastAction(long stamp, String action) {
        if (isOwnCall(stamp)) {
            sendBroadcastOnAll(action);
        }
    }

    @Override
    public void setCheckPassed(long stamp, boolean passed) {
        if (isOwnCall(stamp)) {
            checkPassed = passed;
        }
    }

    @Override
    public boolean isXposedLogEnabled() {
        return logXposed;
    }

    @Override
    public boolean confirmUnlock(long stamp) {
        boolean result = false;
        // Unlocking needs no bypass, an open login window and no wrong-login mark from
        // isWrongEnabled.
        if (isOwnCall(stamp) && !bypass && isLoggedIn() && !wrongLoginFlag) {
            // A successful unlock starts the session clock and closes the login window, so the
            // same window cannot confirm twice.
            resetWindow();
            // A waiting unlock from setAppProtected becomes pending and is cleared, so it is used
            // only once.
            if (pendingUnlock) {
                pendingUnlock = false;
                setPending();
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean verifyPin(long stamp, String packageName, String value) {
        // Same rule as checkPassword's first test, but controlled by devTimePin.
        return !isOwnCall(stamp) ? false : matchesApp(devTimePin, packageName, value);
    }

    // The module's own activities are always excepted
    @Override
    public boolean isActivityExcepted(String packageName, String activityName) {
        // Activities whose component starts with ModuleInstaller.ownActivityPrefix, and any
        // activity of the module's own package while bypass is on, count as excepted; other
        // components must be listed in exceptions as "package/activity".
        String component = packageName + "/" + activityName;
        return !component.startsWith(ModuleInstaller.packageName + "/" + ModuleInstaller.ownActivityPrefix)
                && (!packageName.equals(ModuleInstaller.packageName) || !bypass) ? exceptions.contains(component) : true;
    }

    @Override
    public synchronized String getLabelOf(String packageName) {
        String label;
        if (packageName == null) {
            label = "";
        } else {
            label = (String) appLabels.get(packageName);
            if (label == null) {
                PackageManager pm = getPackageManager2();
                try {
                    label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString().trim();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (label == null) label = "";
                appLabels.put(packageName, label);
            }
        }
        return label;
    }

    @Override
    public String getSetting(String key, String name) {
        // Both parts go through decodeValue and are joined with "-". On levels outside 16 to 18,
        // key "a" and name "b" give "a-b".
        String decodedKey = decodeValue(key);
        String decodedName = decodeValue(name);
        return decodedKey + "-" + decodedName;
    }

    @Override
    public void lockApp(long stamp) {
        if (isOwnCall(stamp)) {
            endSession();
        }
    }

    @Override
    public void addLoggedApp(long stamp, String value) {
        // Each newly added entry rewrites the whole file, and entries already present are skipped.
        if (isOwnCall(stamp) && !loggedApps.contains(value)) {
            loggedApps.add(value);
            saveLoggedApps();
        }
    }

    @Override
    public boolean isLogAllowed() {
        return logAllowed;
    }

    @Override
    public boolean isLogDenied() {
        return logDenied;
    }

    @Override
    public boolean isWrongEnabled(long stamp) {
        if (!isOwnCall(stamp)) return false;
        // Querying has a side effect: when the option is on, confirmUnlock is blocked until
        // setAppProtected clears the mark.
        if (wrongEnabled) {
            wrongLoginFlag = true;
        }
        return wrongEnabled;
    }

    @Override
    public boolean isProtectionDisabled() {
        if (bypass) return false;
        // Disabling ends the session once, on the change from enabled to disabled, and not on
        // every call. While bypass is on, the change is not recorded.
        if (disabled != lastDisabled) {
            if (disabled) {
                endSession();
            }
            lastDisabled = disabled;
        }
        return disabled;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void unlockApp(long stamp) {
        if (isOwnCall(stamp)) {
            setPending();
        }
    }

    @Override
    public boolean isQuestEnabled() {
        return questEnabled;
    }

    @Override
    public void xposedLog(String value) {
        log(PrefsHelper.stamp(), value);
    }

    @Override
    public String getLastApp(long stamp) {
        return !isOwnCall(stamp) ? "" : lastApp;
    }

    @Override
    public boolean isToastEnabled() {
        return toastEnabled;
    }

    @Override
    public String getLastExtra(long stamp) {
        return !isOwnCall(stamp) ? "" : lastExtra;
    }

    @Override
    public boolean isNotificationEnabled() {
        return notifMode != 0;
    }

    @Override
    public Intent getLastIntent(long stamp) {
        return !isOwnCall(stamp) ? null : lastIntent;
    }

    @Override
    public String getLastPath(long stamp) {
        return !isOwnCall(stamp) ? "" : lastPath;
    }

    @Override
    public boolean isSlideEnabled() {
        return bypass ? true : slideEnabled;
    }

    @Override
    public byte[] readModuleFile(String fileName) {
        RandomAccessFile raf = null;
        // The read is capped at 987654321 bytes. A larger file is read from that many bytes before
        // its end.
        int maxSize = 987654321;
        byte[] data = null;
        try {
            File target = new File(ModuleInstaller.logPrefix + fileName);
            // Names that resolve outside the module's log folder return null without opening
            // anything.
            if (!isInsideLogFolder(target)) {
                return null;
            }
            raf = new RandomAccessFile(target, "r");
            int availableBytes = (int) raf.length();
            if (availableBytes > maxSize) {
                raf.skipBytes(availableBytes - maxSize);
            } else {
                maxSize = availableBytes;
            }

            // A read error leaves data null; if the array was allocated before the error, the
            // partly filled array is returned.
            data = new byte[maxSize];
            raf.readFully(data, 0, maxSize);
        } catch (Exception e) {}
        try {
            raf.close();
        } catch (Exception e) {}
        return data;
    }

    @Override
    public int getLockMethod() {
        return methodSetting;
    }

    @Override
    public String getHashOf(String packageName) {
        StringBuilder sb = new StringBuilder();
        try {
            // Same hex form as ownSignatureHash, but not reversed. A missing package or signature
            // list gives an empty string, because the exception is caught.
            PackageInfo pkgInfo = getPackageManager2().getPackageInfo(packageName, 64);
            if (pkgInfo.signatures.length > 0) {
                byte[] digestBytes = MessageDigest.getInstance("SHA1").digest(pkgInfo.signatures[0].toByteArray());
                for (int i = 0; i < digestBytes.length; i++) {
                    sb.append(Integer.toHexString((digestBytes[i] & 0xFF) | 256).substring(1, 3).toLowerCase());
                }
            }
        } catch (Throwable t) {}
        return sb.toString();
    }

    @Override
    public void relockApp(long stamp) {
        if (isOwnCall(stamp)) {
            clearPending();
        }
    }

    @Override
    public int getLockTimeout() {
        return timeLength;
    }

    @Override
    public void startSession(long stamp) {
        if (isOwnCall(stamp)) {
            resetWindow();
        }
    }

    @Override
    public String getDevTimeAdd(long stamp) {
        return !isOwnCall(stamp) ? null : devTimeAdd;
    }

    @Override
    public boolean isDevTimeRev(long stamp) {
        return !isOwnCall(stamp) ? false : devTimeRev;
    }

    @Override
    public boolean isDevTimePin(long stamp) {
        return !isOwnCall(stamp) ? false : devTimePin;
    }

    @Override
    public long getSessionStart() {
        return lastTime;
    }

    @Override
    public String getAppTimeAdd(long stamp) {
        return !isOwnCall(stamp) ? null : appTimeAdd;
    }

    @Override
    public boolean isTaskerEnabled() {
        return taskEnabled;
    }

    @Override
    public boolean isAppTimeRev(long stamp) {
        return !isOwnCall(stamp) ? false : appTimeRev;
    }

    @Override
    public void allowLastApp(long stamp) {
        // Mode 0 ignores the call. Mode 1 keeps only the latest allowed package, and other modes
        // build a list of them.
        if (isOwnCall(stamp) && eachAppMode != 0) {
            if (eachAppMode == 1) {
                appList = new ArrayList();
            }
            appList.add(lastApp);
        }
    }

    @Override
    public boolean isOtherEnabled() {
        return otherEnabled;
    }

    @Override
    public String takePendingMessage() {
        String value = pendingMessage;
        pendingMessage = null;
        return value;
    }

    @Override
    public String takePendingHash() {
        String value = pendingHash;
        pendingHash = null;
        return value;
    }

    @Override
    public boolean isFirstLaunch() {
        if (bypass) return true;
        synchronized (windowLock) {
            // True during the first 1234 ms after setAppProtected opened the window. With
            // windowStart 0 this is always false.
            return windowStart + 1234 >= currentTime();
        }
    }

    @Override
    public boolean isLoggedIn() {
        if (bypass) return true;
        if (!guardEnabled) return true;
        // With timeMin 0, timeMax 60 and a window opened at T, login is accepted from T to T +
        // 60000 ms. The millisecond values are int products before the cast to long.
        long windowBegin = windowStart + (long) (timeMin * 1000);
        long windowEnd = windowBegin + (long) (timeMax * 1000);
        long now = currentTime();
        // A timeMax of 0 leaves the window open from windowBegin onward. After resetWindow has set
        // windowStart to 0, that start lies in the past, so this case returns true.
        if (timeMax == 0) {
            return windowBegin <= now;
        } else if (windowBegin > now || windowEnd < now) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public byte[] getLogTail() {
        RandomAccessFile raf = null;
        // Only the last 72000 bytes are returned; a shorter file is returned whole.
        int maxSize = 72000;
        byte[] data = null;
        try {
            raf = new RandomAccessFile(ModuleInstaller.logFilePath, "r");
            int availableBytes = (int) raf.length();
            if (availableBytes > maxSize) {
                raf.skipBytes(availableBytes - maxSize);
            } else {
                maxSize = availableBytes;
            }

            data = new byte[maxSize];
            // Any failure to open or read leaves data null, or partly filled if the array was
            // already allocated.
            raf.readFully(data, 0, maxSize);
        } catch (Exception e) {}
        try {
            raf.close();
        } catch (Exception e) {}
        return data;
    }

    @Override
    public int getControlMode() {
        return controlMode;
    }

    @Override
    public boolean isBypassed() {
        return bypass;
    }

    @Override
    public boolean isHolderEnabled() {
        return holderEnabled;
    }
}
