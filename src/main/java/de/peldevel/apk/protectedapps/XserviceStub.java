/*
 * Receives numbered Binder transactions for the protection service and unpacks each call's
 * arguments from the incoming Parcel. It then calls the matching RemoteProtectionService method,
 * which a subclass implements, and writes the result into the reply Parcel. asInterface is the
 * entry point for callers: for a binder in this process it hands back the stub itself, otherwise
 * it wraps the binder in IXserviceProxy. Each numbered case checks the interface token, reads its
 * arguments in a fixed order, then writes a no-exception header and the result. The proxy must
 * therefore use the same codes and the same read and write order, field by field.
 */
package de.peldevel.apk.protectedapps;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Left abstract because it only does the Binder marshalling. The service methods dispatched from
 * onTransact come from a subclass, and for calls from another process they run on a Binder thread,
 * not the main thread.
 */
public abstract class XserviceStub extends Binder implements RemoteProtectionService {

    /**
     * Interface token that the caller writes with writeInterfaceToken and that enforceInterface
     * checks in each numbered case. A caller using any other token gets a SecurityException, so
     * changing it breaks every existing proxy.
     */
    private static final String DESCRIPTOR = "de.peldevel.apk.protectedapps.IXservice";

    /**
     * attachInterface records this object under DESCRIPTOR, which is what makes
     * queryLocalInterface on this same binder return it. Without it, asInterface would wrap even a
     * same-process stub in a proxy, and every call would go through Parcels.
     */
    public XserviceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. Otherwise the caller gets either the stub object itself or a
     * proxy; both expose the same methods, so calling code does not need to know which one it
     * holds.
     */
    public static RemoteProtectionService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        // Non-null only when obj is a local Binder that attached an interface under this exact
        // descriptor; for a binder from another process the platform returns null here.
        IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
        RemoteProtectionService proxy;
        // A local interface that does not implement RemoteProtectionService is not cast, which
        // avoids a ClassCastException and falls through to the proxy path.
        if (iInterface != null && iInterface instanceof RemoteProtectionService) {
            proxy = (RemoteProtectionService) iInterface;
        } else {
            // The proxy sends each call as a transaction to obj. Its codes and Parcel layout have
            // to match the cases in onTransact, or arguments are read into the wrong fields.
            proxy = new IXserviceProxy(obj);
        }
        return proxy;
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the Binder, so it returns this and not a wrapped object.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Stays true for every code handled here; only the default branch replaces it, with the
        // result of Binder's own handling.
        boolean flag = true;

        switch (code) {
            // Descriptor query. It has no token check and no exception header: the reply holds
            // only the token string.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;
            // Log call: one string argument goes to xposedLog, and the reply carries only the
            // no-exception header, with no value.
            case 1:
                data.enforceInterface(DESCRIPTOR);
                xposedLog(data.readString());
                reply.writeNoException();
                break;
            // Boolean getters share one layout: no arguments after the token, then the header and
            // the value as an int, 1 for true and 0 for false. For example, when isStartLogEnabled
            // returns true, the reply holds the header followed by the int 1.
            case 2:
                data.enforceInterface(DESCRIPTOR);
                boolean inThis = isStartLogEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                // inThis was declared in case 2, but a variable declared in an unbraced case stays
                // in scope for the rest of the switch block. Each later case assigns it before
                // reading it, so no value carries over from another case.
                inThis = isLogAllowed();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                inThis = isLogDenied();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 5:
                data.enforceInterface(DESCRIPTOR);
                inThis = isXposedLogEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                inThis = isTaskerEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            // Int results are written as they are, with no mapping; the caller reads one int after
            // the header. _result is declared here and reused by later int cases, each of which
            // assigns it first.
            case 7:
                data.enforceInterface(DESCRIPTOR);
                int _result = getBootWindow();
                reply.writeNoException();
                reply.writeInt(_result);
                break;
            case 8:
                data.enforceInterface(DESCRIPTOR);
                _result = getLookWindow();
                reply.writeNoException();
                reply.writeInt(_result);
                break;
            case 9:
                data.enforceInterface(DESCRIPTOR);
                inThis = isUserPresentSeen();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 10:
                data.enforceInterface(DESCRIPTOR);
                inThis = isScreenOff();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 11:
                data.enforceInterface(DESCRIPTOR);
                inThis = isCheckPassed();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            // The braces give this case its own block, so its local id does not clash with the id
            // declared in the other braced cases. The caller must write the long id and then an
            // int flag.
            case 12: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                // The id is read before the flag because a Parcel is read in write order. Any
                // nonzero int counts as true, so id 5 and flag 1 from the proxy give
                // setCheckPassed(5, true).
                setCheckPassed(id, data.readInt() != 0);
                reply.writeNoException();
                break;
            }
            case 13:
                data.enforceInterface(DESCRIPTOR);
                inThis = isProtectionDisabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 14:
                data.enforceInterface(DESCRIPTOR);
                inThis = isQuestEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 15:
                data.enforceInterface(DESCRIPTOR);
                inThis = isToastEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 16:
                data.enforceInterface(DESCRIPTOR);
                inThis = isNotificationEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 17:
                data.enforceInterface(DESCRIPTOR);
                inThis = isNotificationAlways();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 18:
                data.enforceInterface(DESCRIPTOR);
                inThis = isHolderEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 19:
                data.enforceInterface(DESCRIPTOR);
                inThis = isPatternEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 20:
                data.enforceInterface(DESCRIPTOR);
                inThis = isPasswordSet();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            // Void calls such as unlockApp write only the header. If the implementation throws,
            // writeNoException is not reached, so the header appears only after the call has
            // returned normally.
            case 21: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                unlockApp(id);
                reply.writeNoException();
                break;
            }
            case 22: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                relockApp(id);
                reply.writeNoException();
                break;
            }
            case 23:
                data.enforceInterface(DESCRIPTOR);
                inThis = isLockEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 24:
                data.enforceInterface(DESCRIPTOR);
                inThis = isSlideEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 25:
                data.enforceInterface(DESCRIPTOR);
                inThis = isFrameEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 26: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                inThis = isWrongEnabled(id);
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            }
            case 27:
                data.enforceInterface(DESCRIPTOR);
                inThis = isOtherEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 28:
                data.enforceInterface(DESCRIPTOR);
                inThis = isHiderEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 29:
                data.enforceInterface(DESCRIPTOR);
                // String results: stringResult is declared here and reused by later string cases.
                // A null result is allowed, as Parcel.writeString writes a null marker and
                // readString on the other side gives null back.
                String stringResult = takePendingMessage();
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            case 30:
                data.enforceInterface(DESCRIPTOR);
                stringResult = takePendingHash();
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            case 31: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                // Two strings follow the id and are passed in the order read, so swapping them in
                // the proxy would swap checkPassword's second and third arguments without any
                // error.
                String first = data.readString();
                String second = data.readString();
                inThis = checkPassword(id, first, second);
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            }
            case 32: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                String value = data.readString();
                setAppPassword(id, value);
                reply.writeNoException();
                break;
            }
            case 33:
                data.enforceInterface(DESCRIPTOR);
                inThis = takePasswordChanged();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 34: {
                data.enforceInterface(DESCRIPTOR);
                long time = data.readLong();
                startBypass(time);
                reply.writeNoException();
                break;
            }
            case 35:
                data.enforceInterface(DESCRIPTOR);
                inThis = isBypassed();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 36:
                data.enforceInterface(DESCRIPTOR);
                inThis = isGuardEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 37:
                data.enforceInterface(DESCRIPTOR);
                _result = getControlMode();
                reply.writeNoException();
                reply.writeInt(_result);
                break;
            case 38:
                data.enforceInterface(DESCRIPTOR);
                _result = getLockMethod();
                reply.writeNoException();
                reply.writeInt(_result);
                break;
            case 39:
                data.enforceInterface(DESCRIPTOR);
                _result = getLockTimeout();
                reply.writeNoException();
                reply.writeInt(_result);
                break;
            case 40: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                stringResult = getLastApp(id);
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            }
            case 41: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                stringResult = getLastExtra(id);
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            }
            // A nullable Intent is sent as a presence int followed by the Intent's own fields: 1
            // and the Intent, or 0 alone for null. The caller must read the int first and build an
            // Intent only when it is nonzero.
            case 42: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                Intent intent = getLastIntent(id);
                reply.writeNoException();
                if (intent != null) {
                    reply.writeInt(1);
                    // The flags value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the
                    // Intent as a return value.
                    intent.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 43: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                stringResult = getLastPath(id);
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            }
            case 44: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                stringResult = getDevTimeAdd(id);
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            }
            case 45: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                inThis = isDevTimeRev(id);
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            }
            case 46: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                inThis = isDevTimePin(id);
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            }
            case 47: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                String first = data.readString();
                String second = data.readString();
                boolean boolResult = verifyPin(id, first, second);
                reply.writeNoException();
                reply.writeInt(boolResult ? 1 : 0);
                break;
            }
            case 48: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                stringResult = getAppTimeAdd(id);
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            }
            case 49: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                inThis = isAppTimeRev(id);
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            }
            case 50: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                allowLastApp(id);
                reply.writeNoException();
                break;
            }
            case 51:
                data.enforceInterface(DESCRIPTOR);
                _result = getEachAppMode();
                reply.writeNoException();
                reply.writeInt(_result);
                break;
            case 52: {
                data.enforceInterface(DESCRIPTOR);
                // Long results use writeLong, so after the header the caller must read a long, not
                // an int.
                long longResult = getSessionStart();
                reply.writeNoException();
                reply.writeLong(longResult);
                break;
            }
            case 53: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                inThis = confirmUnlock(id);
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            }
            case 54: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                startSession(id);
                reply.writeNoException();
                break;
            }
            // The arguments come in this order: id, three strings, then an optional Intent,
            // encoded the way case 42 writes one. For example, id 7 with strings a, b, c and no
            // Intent arrives as 7, a, b, c, 0.
            case 55: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                String first = data.readString();
                String second = data.readString();
                String third = data.readString();
                Intent intent;
                // A nonzero marker means the Intent's bytes follow and are read with
                // Intent.CREATOR; a zero marker means nothing follows, and the method gets null.
                if (data.readInt() != 0) {
                    intent = Intent.CREATOR.createFromParcel(data);
                } else {
                    intent = null;
                }
                boolean boolResult = startProtectedIntent(id, first, second, third, intent);
                reply.writeNoException();
                reply.writeInt(boolResult ? 1 : 0);
                break;
            }
            case 56:
                data.enforceInterface(DESCRIPTOR);
                inThis = hasSession();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 57: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                lockApp(id);
                reply.writeNoException();
                break;
            }
            case 58: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                // Same long-then-int encoding as case 12: the id first, then any nonzero int read
                // as true.
                setAppProtected(id, data.readInt() != 0);
                reply.writeNoException();
                break;
            }
            case 59:
                data.enforceInterface(DESCRIPTOR);
                inThis = isFirstLaunch();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 60:
                data.enforceInterface(DESCRIPTOR);
                inThis = isLoggedIn();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 61:
                data.enforceInterface(DESCRIPTOR);
                inThis = isInitialized();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 62: {
                data.enforceInterface(DESCRIPTOR);
                // The only argument is a boolean sent as an int; nonzero gives true.
                reloadSettings(data.readInt() != 0);
                reply.writeNoException();
                break;
            }
            case 63: {
                data.enforceInterface(DESCRIPTOR);
                String first = data.readString();
                String second = data.readString();
                stringResult = getSetting(first, second);
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            }
            case 64: {
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                inThis = isAppProtected(packageName);
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            }
            case 65: {
                data.enforceInterface(DESCRIPTOR);
                String first = data.readString();
                String second = data.readString();
                inThis = isActivityExcepted(first, second);
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            }
            case 66: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                String value = data.readString();
                addLoggedApp(id, value);
                reply.writeNoException();
                break;
            }
            case 67: {
                data.enforceInterface(DESCRIPTOR);
                long id = data.readLong();
                String value = data.readString();
                broadcastAction(id, value);
                reply.writeNoException();
                break;
            }
            case 68: {
                data.enforceInterface(DESCRIPTOR);
                // The index is passed as received. No range check is done here, so out-of-range
                // handling is up to getPackageForUid and getProcessNameOf.
                int index = data.readInt();
                stringResult = getPackageForUid(index);
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            }
            case 69: {
                data.enforceInterface(DESCRIPTOR);
                int index = data.readInt();
                stringResult = getProcessNameOf(index);
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            }
            case 70: {
                data.enforceInterface(DESCRIPTOR);
                String value = data.readString();
                stringResult = getLabelOf(value);
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            }
            // Byte-array results may be null. writeByteArray writes a -1 length for null and
            // length 0 for an empty array, so the caller can tell the two apart.
            case 71: {
                data.enforceInterface(DESCRIPTOR);
                byte[] bytes = getLogTail();
                reply.writeNoException();
                reply.writeByteArray(bytes);
                break;
            }
            case 72: {
                data.enforceInterface(DESCRIPTOR);
                long longResult = getLogLength();
                reply.writeNoException();
                reply.writeLong(longResult);
                break;
            }
            // No arguments and no result. The token check still runs before clearLog, so a caller
            // with the wrong token gets the exception before anything is cleared.
            case 73:
                data.enforceInterface(DESCRIPTOR);
                clearLog();
                reply.writeNoException();
                break;
            case 74: {
                data.enforceInterface(DESCRIPTOR);
                String value = data.readString();
                // Takes one string and returns the bytes from readModuleFile, with the same null
                // handling as case 71.
                byte[] bytes = readModuleFile(value);
                reply.writeNoException();
                reply.writeByteArray(bytes);
                break;
            }
            case 75:
                data.enforceInterface(DESCRIPTOR);
                inThis = isLightEnabled();
                reply.writeNoException();
                reply.writeInt(inThis ? 1 : 0);
                break;
            case 76: {
                data.enforceInterface(DESCRIPTOR);
                String value = data.readString();
                stringResult = getHashOf(value);
                reply.writeNoException();
                reply.writeString(stringResult);
                break;
            }
            // Codes not listed here, such as the platform's dump code, go to Binder.onTransact,
            // which handles the codes it knows and returns false for the rest.
            default:
                flag = super.onTransact(code, data, reply, flags);
                break;
        }
        // Tells Binder whether this code was handled.
        return flag;
    }
}
