package de.peldevel.apk.protectedapps;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The calls the app and the hooks make on the module's service. XserviceStub serves them by
 * transaction code (noted on each method); IXserviceProxy sends them from another process. Methods
 * that take a stamp first act only when it is the module's own (see help.Xvarious.getModuleStamp).
 */
public interface RemoteProtectionService extends IInterface {
    /* 1 */ void xposedLog(String value) throws RemoteException;
    /* 2 */ boolean isStartLogEnabled() throws RemoteException;
    /* 3 */ boolean isLogAllowed() throws RemoteException;
    /* 4 */ boolean isLogDenied() throws RemoteException;
    /* 5 */ boolean isXposedLogEnabled() throws RemoteException;
    /* 6 */ boolean isTaskerEnabled() throws RemoteException;
    /* 7 */ int getBootWindow() throws RemoteException;
    /* 8 */ int getLookWindow() throws RemoteException;
    /* 9 */ boolean isUserPresentSeen() throws RemoteException;
    /* 10 */ boolean isScreenOff() throws RemoteException;
    /* 11 */ boolean isCheckPassed() throws RemoteException;
    /* 12 */ void setCheckPassed(long stamp, boolean passed) throws RemoteException;
    /* 13 */ boolean isProtectionDisabled() throws RemoteException;
    /* 14 */ boolean isQuestEnabled() throws RemoteException;
    /* 15 */ boolean isToastEnabled() throws RemoteException;
    /* 16 */ boolean isNotificationEnabled() throws RemoteException;
    /* 17 */ boolean isNotificationAlways() throws RemoteException;
    /* 18 */ boolean isHolderEnabled() throws RemoteException;
    /* 19 */ boolean isPatternEnabled() throws RemoteException;
    /* 20 */ boolean isPasswordSet() throws RemoteException;
    /* 21 */ void unlockApp(long stamp) throws RemoteException;
    /* 22 */ void relockApp(long stamp) throws RemoteException;
    /* 23 */ boolean isLockEnabled() throws RemoteException;
    /* 24 */ boolean isSlideEnabled() throws RemoteException;
    /* 25 */ boolean isFrameEnabled() throws RemoteException;
    /* 26 */ boolean isWrongEnabled(long stamp) throws RemoteException;
    /* 27 */ boolean isOtherEnabled() throws RemoteException;
    /* 28 */ boolean isHiderEnabled() throws RemoteException;
    /* 29 */ String takePendingMessage() throws RemoteException;
    /* 30 */ String takePendingHash() throws RemoteException;
    /* 31 */ boolean checkPassword(long stamp, String packageName, String value) throws RemoteException;
    /* 32 */ void setAppPassword(long stamp, String value) throws RemoteException;
    /* 33 */ boolean takePasswordChanged() throws RemoteException;
    /* 34 */ void startBypass(long stamp) throws RemoteException;
    /* 35 */ boolean isBypassed() throws RemoteException;
    /* 36 */ boolean isGuardEnabled() throws RemoteException;
    /* 37 */ int getControlMode() throws RemoteException;
    /* 38 */ int getLockMethod() throws RemoteException;
    /* 39 */ int getLockTimeout() throws RemoteException;
    /* 40 */ String getLastApp(long stamp) throws RemoteException;
    /* 41 */ String getLastExtra(long stamp) throws RemoteException;
    /* 42 */ Intent getLastIntent(long stamp) throws RemoteException;
    /* 43 */ String getLastPath(long stamp) throws RemoteException;
    /* 44 */ String getDevTimeAdd(long stamp) throws RemoteException;
    /* 45 */ boolean isDevTimeRev(long stamp) throws RemoteException;
    /* 46 */ boolean isDevTimePin(long stamp) throws RemoteException;
    /* 47 */ boolean verifyPin(long stamp, String packageName, String value) throws RemoteException;
    /* 48 */ String getAppTimeAdd(long stamp) throws RemoteException;
    /* 49 */ boolean isAppTimeRev(long stamp) throws RemoteException;
    /* 50 */ void allowLastApp(long stamp) throws RemoteException;
    /* 51 */ int getEachAppMode() throws RemoteException;
    /* 52 */ long getSessionStart() throws RemoteException;
    /* 53 */ boolean confirmUnlock(long stamp) throws RemoteException;
    /* 54 */ void startSession(long stamp) throws RemoteException;
    /* 55 */ boolean startProtectedIntent(long stamp, String packageName, String path, String extra, Intent intent) throws RemoteException;
    /* 56 */ boolean hasSession() throws RemoteException;
    /* 57 */ void lockApp(long stamp) throws RemoteException;
    /* 58 */ void setAppProtected(long stamp, boolean flag) throws RemoteException;
    /* 59 */ boolean isFirstLaunch() throws RemoteException;
    /* 60 */ boolean isLoggedIn() throws RemoteException;
    /* 61 */ boolean isInitialized() throws RemoteException;
    /* 62 */ void reloadSettings(boolean initial) throws RemoteException;
    /* 63 */ String getSetting(String key, String name) throws RemoteException;
    /* 64 */ boolean isAppProtected(String packageName) throws RemoteException;
    /* 65 */ boolean isActivityExcepted(String packageName, String activityName) throws RemoteException;
    /* 66 */ void addLoggedApp(long stamp, String value) throws RemoteException;
    /* 67 */ void broadcastAction(long stamp, String action) throws RemoteException;
    /* 68 */ String getPackageForUid(int uid) throws RemoteException;
    /* 69 */ String getProcessNameOf(int pid) throws RemoteException;
    /* 70 */ String getLabelOf(String packageName) throws RemoteException;
    /* 71 */ byte[] getLogTail() throws RemoteException;
    /* 72 */ long getLogLength() throws RemoteException;
    /* 73 */ void clearLog() throws RemoteException;
    /* 74 */ byte[] readModuleFile(String fileName) throws RemoteException;
    /* 75 */ boolean isLightEnabled() throws RemoteException;
    /* 76 */ String getHashOf(String packageName) throws RemoteException;
}
