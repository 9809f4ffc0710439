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
    /* 1 */ void removeApp(String value) throws RemoteException;
    /* 2 */ boolean isConnected() throws RemoteException;
    /* 3 */ boolean isCompatMode() throws RemoteException;
    /* 4 */ boolean isInstalled() throws RemoteException;
    /* 5 */ boolean isScreenLocked() throws RemoteException;
    /* 6 */ boolean isRecentLocked() throws RemoteException;
    /* 7 */ int getFailedAttempts() throws RemoteException;
    /* 8 */ int getPinLength() throws RemoteException;
    /* 9 */ boolean isFirstRun() throws RemoteException;
    /* 10 */ boolean isHookActive() throws RemoteException;
    /* 11 */ boolean isCheckPassed() throws RemoteException;
    /* 12 */ void setAppHidden(long stamp, boolean visible) throws RemoteException;
    /* 13 */ boolean isTimeout() throws RemoteException;
    /* 14 */ boolean isPermissionGranted() throws RemoteException;
    /* 15 */ boolean isDeviceSecure() throws RemoteException;
    /* 16 */ boolean isIconVisible() throws RemoteException;
    /* 17 */ boolean isAutostartEnabled() throws RemoteException;
    /* 18 */ boolean isSecure() throws RemoteException;
    /* 19 */ boolean isPatternEnabled() throws RemoteException;
    /* 20 */ boolean isPasswordSet() throws RemoteException;
    /* 21 */ void unlockApp(long stamp) throws RemoteException;
    /* 22 */ void relockApp(long stamp) throws RemoteException;
    /* 23 */ boolean isLockEnabled() throws RemoteException;
    /* 24 */ boolean isBackupEnabled() throws RemoteException;
    /* 25 */ boolean isServiceRunning() throws RemoteException;
    /* 26 */ boolean isAppUnlocked(long stamp) throws RemoteException;
    /* 27 */ boolean isReady() throws RemoteException;
    /* 28 */ boolean isDebugMode() throws RemoteException;
    /* 29 */ String getVersionName() throws RemoteException;
    /* 30 */ String getDeviceId() throws RemoteException;
    /* 31 */ boolean checkPassword(long stamp, String packageName, String value) throws RemoteException;
    /* 32 */ void setAppPassword(long stamp, String value) throws RemoteException;
    /* 33 */ boolean isRootAccessGranted() throws RemoteException;
    /* 34 */ void setLastUpdateTime(long stamp) throws RemoteException;
    /* 35 */ boolean isRooted() throws RemoteException;
    /* 36 */ boolean isUpdateAvailable() throws RemoteException;
    /* 37 */ int getUid() throws RemoteException;
    /* 38 */ int getVersionCode() throws RemoteException;
    /* 39 */ int getLockTimeout() throws RemoteException;
    /* 40 */ String getAppLabel(long stamp) throws RemoteException;
    /* 41 */ String getAppVersion(long stamp) throws RemoteException;
    /* 42 */ Intent getLaunchIntent(long stamp) throws RemoteException;
    /* 43 */ String getAppPath(long stamp) throws RemoteException;
    /* 44 */ String getAppDataDir(long stamp) throws RemoteException;
    /* 45 */ boolean isAppRunning(long stamp) throws RemoteException;
    /* 46 */ boolean isAppWhitelisted(long stamp) throws RemoteException;
    /* 47 */ boolean verifyPin(long stamp, String packageName, String value) throws RemoteException;
    /* 48 */ String getAppPackage(long stamp) throws RemoteException;
    /* 49 */ boolean isAppHidden(long stamp) throws RemoteException;
    /* 50 */ void refreshApp(long stamp) throws RemoteException;
    /* 51 */ int getProtectedCount() throws RemoteException;
    /* 52 */ long getServiceStart() throws RemoteException;
    /* 53 */ boolean isAppLocked(long stamp) throws RemoteException;
    /* 54 */ void clearAppData(long stamp) throws RemoteException;
    /* 55 */ boolean startProtectedIntent(long stamp, String packageName, String path, String extra, Intent intent) throws RemoteException;
    /* 56 */ boolean isProtectionActive() throws RemoteException;
    /* 57 */ void lockApp(long stamp) throws RemoteException;
    /* 58 */ void setAppProtected(long stamp, boolean flag) throws RemoteException;
    /* 59 */ boolean isFirstLaunch() throws RemoteException;
    /* 60 */ boolean isLoggedIn() throws RemoteException;
    /* 61 */ boolean isWrongLogin() throws RemoteException;
    /* 62 */ void setLockEnabled(boolean initial) throws RemoteException;
    /* 63 */ String getSetting(String key, String name) throws RemoteException;
    /* 64 */ boolean isAppProtected(String packageName) throws RemoteException;
    /* 65 */ boolean isPackageMatch(String packageName, String activityName) throws RemoteException;
    /* 66 */ void setAppNote(long stamp, String value) throws RemoteException;
    /* 67 */ void setAppPin(long stamp, String action) throws RemoteException;
    /* 68 */ String getPackageAt(int uid) throws RemoteException;
    /* 69 */ String getLabelAt(int pid) throws RemoteException;
    /* 70 */ String getAppPassword(String packageName) throws RemoteException;
    /* 71 */ byte[] getPublicKey() throws RemoteException;
    /* 72 */ long getLastUpdateTime() throws RemoteException;
    /* 73 */ void resetSettings() throws RemoteException;
    /* 74 */ byte[] getAppIconBytes(String fileName) throws RemoteException;
    /* 75 */ boolean isAccessibilityEnabled() throws RemoteException;
    /* 76 */ String getHashOf(String packageName) throws RemoteException;
}
