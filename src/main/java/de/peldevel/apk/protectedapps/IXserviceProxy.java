/*
 * Turns each RemoteProtectionService call into one synchronous Binder transaction on the wrapped
 * binder, so the calling thread waits until the other process answers. Each call takes two Parcels
 * from the pool and recycles them in a finally block, reply first, so they go back to the pool
 * even when transact or readException throws. Booleans travel as ints, and any nonzero value is
 * read as true. The transaction codes run from 1 to 76 in the order the methods appear here, so
 * inserting, removing or reordering a method on either side puts the codes out of step with the
 * stub.
 */
package de.peldevel.apk.protectedapps;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the IXservice Binder interface, returned by XserviceStub.asInterface for a binder
 * of another process. Each method writes the interface token and its arguments in the order
 * XserviceStub.onTransact reads them, sends its transaction code, then reads the exception header
 * and the result.
 */
class IXserviceProxy implements RemoteProtectionService {

    /**
     * Must equal XserviceStub's DESCRIPTOR, or enforceInterface rejects the parcel.
     */
    private static final String DESCRIPTOR = "de.peldevel.apk.protectedapps.IXservice";

    /**
     * The binder of the service process; every call goes through its transact.
     */
    private final IBinder remote;

    /**
     * The binder is not checked here; a null binder shows up only as a NullPointerException on the
     * first call.
     */
    IXserviceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returned unchanged, so asBinder on the proxy and the binder given to asInterface are the
        // same object.
        return remote;
    }

    @Override
    public void xposedLog(String value) throws RemoteException {
        // Both parcels come from Parcel's pool rather than a constructor, which is why they are
        // recycled in the finally block and must not be used after the method returns.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token goes first so the receiving side can check it with enforceInterface before
            // it reads any argument.
            data.writeInterfaceToken(DESCRIPTOR);
            // A null value is allowed; writeString records it as null instead of failing.
            data.writeString(value);
            // Flag 0 makes code 1 a two-way call: transact returns only after the remote handler
            // has filled reply.
            remote.transact(1, data, reply, 0);
            // Rethrows locally any exception the remote handler reported, so even a void call has
            // to read this header.
            reply.readException();
        } finally {
            // The reply is recycled before the request; both always go back, whether or not an
            // exception is on its way out.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isStartLogEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 2 takes no arguments, so the request parcel holds only the interface token.
            remote.transact(2, data, reply, 0);
            reply.readException();
            // A boolean comes back as an int: 0 is false and any other value is true, e.g. 1 gives
            // true and 0 gives false.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isLogAllowed() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 3 has the same shape as code 2: the token goes out, and the exception header
            // and one int come back.
            remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isLogDenied() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 4; the int read after the exception header becomes the result, nonzero meaning
            // true.
            remote.transact(4, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isXposedLogEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 5. If the remote process has died, transact throws DeadObjectException, a
            // RemoteException, and the finally block still recycles both parcels.
            remote.transact(5, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isTaskerEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 6 takes no arguments; the reply is reduced to a boolean by the nonzero test.
            remote.transact(6, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getBootWindow() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(7, data, reply, 0);
            reply.readException();
            // Code 7 returns the int just as the stub wrote it, with no range check or conversion
            // on this side.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getLookWindow() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 8 is read like code 7, as a raw int.
            remote.transact(8, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isUserPresentSeen() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 9, token only; the reply int decides the boolean.
            remote.transact(9, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isScreenOff() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 10, token only; a zero reply gives false.
            remote.transact(10, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isCheckPassed() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 11 reads the value that code 12 sets; both are sent with the same interface
            // token.
            remote.transact(11, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setCheckPassed(long stamp, boolean passed) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The long goes before the flag, and the stub has to read readLong and then readInt in
            // that order, or both values come out shifted.
            data.writeLong(stamp);
            // passed is sent as 1 or 0, the same encoding the boolean replies use.
            data.writeInt(passed ? 1 : 0);
            remote.transact(12, data, reply, 0);
            // Code 12 returns nothing; readException alone shows whether it failed remotely.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isProtectionDisabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 13, no arguments; true for any nonzero reply int.
            remote.transact(13, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isQuestEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 14, no arguments; boolean through the nonzero test.
            remote.transact(14, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isToastEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 15, token only, one int back.
            remote.transact(15, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isNotificationEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 16, token only, one int back.
            remote.transact(16, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isNotificationAlways() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 17; it has the same layout as code 16 and differs only in its code.
            remote.transact(17, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isHolderEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 18, no arguments, boolean reply.
            remote.transact(18, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isPatternEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 19, no arguments, boolean reply.
            remote.transact(19, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isPasswordSet() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 20, no arguments; the reply int gives the boolean.
            remote.transact(20, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unlockApp(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 21 sends only the stamp; as a void two-way call it still waits for the reply
            // header.
            data.writeLong(stamp);
            remote.transact(21, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void relockApp(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 22 has the same layout as code 21, so only the code tells the stub which of the
            // two to run.
            data.writeLong(stamp);
            remote.transact(22, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isLockEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 23, token only; the result is nonzero-is-true.
            remote.transact(23, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isSlideEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 24, token only, one int back.
            remote.transact(24, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isFrameEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 25, token only, one int back.
            remote.transact(25, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isWrongEnabled(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Unlike the other boolean queries, code 26 sends the stamp as an argument before the
            // boolean reply is read.
            data.writeLong(stamp);
            remote.transact(26, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isOtherEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 27, no arguments, boolean reply.
            remote.transact(27, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isHiderEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 28, no arguments, boolean reply.
            remote.transact(28, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String takePendingMessage() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(29, data, reply, 0);
            reply.readException();
            // readString gives null when the stub wrote a null string, so code 29 can return null
            // to callers.
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String takePendingHash() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 30 has the same string reply as code 29, null included.
            remote.transact(30, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean checkPassword(long stamp, String packageName, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // packageName and value are both strings, so swapping them would still parcel without
            // error; only this order matches what the stub reads for code 31.
            data.writeLong(stamp);
            data.writeString(packageName);
            data.writeString(value);
            remote.transact(31, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setAppPassword(long stamp, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 32 sends the stamp first and then the string value; no result follows the
            // header.
            data.writeLong(stamp);
            data.writeString(value);
            remote.transact(32, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean takePasswordChanged() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 33 takes no arguments and returns one boolean.
            remote.transact(33, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startBypass(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 34 sends the stamp alone and returns nothing.
            data.writeLong(stamp);
            remote.transact(34, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isBypassed() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 35, no arguments, boolean reply.
            remote.transact(35, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isGuardEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 36, no arguments, boolean reply.
            remote.transact(36, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getControlMode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(37, data, reply, 0);
            reply.readException();
            // Code 37 returns a raw int that is not decoded here.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getLockMethod() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 38, a raw int passed through.
            remote.transact(38, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getLockTimeout() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 39, a raw int passed through.
            remote.transact(39, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getLastApp(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 40 sends the stamp and reads one string back, which may be null.
            data.writeLong(stamp);
            remote.transact(40, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getLastExtra(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 41 has the same layout as code 40.
            data.writeLong(stamp);
            remote.transact(41, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public Intent getLastIntent(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            remote.transact(42, data, reply, 0);
            reply.readException();
            // The stub writes a presence int before the Intent: 0 gives null, and otherwise
            // Intent.CREATOR rebuilds the Intent from the rest of the reply, e.g. a reply of 1
            // followed by Intent data gives a new Intent.
            return reply.readInt() != 0 ? Intent.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getLastPath(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 43, stamp in and string out.
            remote.transact(43, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getDevTimeAdd(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 44 returns a string, not a number, even though the name suggests an amount.
            remote.transact(44, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isDevTimeRev(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 45, stamp in and boolean out.
            remote.transact(45, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isDevTimePin(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 46 has the same layout as code 45.
            remote.transact(46, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean verifyPin(long stamp, String packageName, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 47 uses the same layout as code 31: the stamp, then packageName, then value.
            data.writeLong(stamp);
            data.writeString(packageName);
            data.writeString(value);
            remote.transact(47, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getAppTimeAdd(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 48, stamp in and string out.
            remote.transact(48, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isAppTimeRev(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 49, stamp in and boolean out.
            remote.transact(49, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void allowLastApp(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 50 sends the stamp and reads only the exception header.
            remote.transact(50, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getEachAppMode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 51 returns a raw int.
            remote.transact(51, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getSessionStart() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(52, data, reply, 0);
            reply.readException();
            // The reply holds a long, so it has to be read with readLong; readInt here would take
            // only four of its eight bytes.
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean confirmUnlock(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 53 sends the stamp and returns the nonzero test of the reply int.
            remote.transact(53, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startSession(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 54 sends the stamp alone; nothing follows the header.
            remote.transact(54, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean startProtectedIntent(long stamp, String packageName, String path, String extra, Intent intent) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The arguments go out as stamp, packageName, path and extra, then the Intent, and the
            // stub reads them back in that order for code 55.
            data.writeLong(stamp);
            data.writeString(packageName);
            data.writeString(path);
            data.writeString(extra);
            // A null Intent goes as a single 0, a present one as 1 followed by the Intent.
            if (intent != null) {
                data.writeInt(1);
                // Flag 0 writes the Intent as a plain argument rather than as a return value.
                intent.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(55, data, reply, 0);
            reply.readException();
            // True when the stub replies with a nonzero int.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean hasSession() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 56, no arguments, boolean reply.
            remote.transact(56, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void lockApp(long stamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 57 sends the stamp only, with no result.
            remote.transact(57, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setAppProtected(long stamp, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(stamp);
            // Code 58 sends the flag as 1 or 0 after the stamp.
            data.writeInt(flag ? 1 : 0);
            remote.transact(58, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isFirstLaunch() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 59, no arguments, boolean reply.
            remote.transact(59, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isLoggedIn() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 60, no arguments, boolean reply.
            remote.transact(60, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isInitialized() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 61, no arguments, boolean reply.
            remote.transact(61, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void reloadSettings(boolean initial) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 62 sends its only argument, a boolean, as an int, e.g. true becomes 1.
            data.writeInt(initial ? 1 : 0);
            remote.transact(62, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getSetting(String key, String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 63 sends key before name; both are strings, so the order is the only thing
            // telling them apart.
            data.writeString(key);
            data.writeString(name);
            remote.transact(63, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isAppProtected(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 64 sends one string and reads one boolean.
            data.writeString(packageName);
            remote.transact(64, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isActivityExcepted(String packageName, String activityName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 65 sends packageName before activityName, both strings.
            data.writeString(packageName);
            data.writeString(activityName);
            remote.transact(65, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void addLoggedApp(long stamp, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 66 sends the stamp and a string and returns nothing.
            data.writeLong(stamp);
            data.writeString(value);
            remote.transact(66, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void broadcastAction(long stamp, String action) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 67 has the same layout as code 66: stamp, then the action string.
            data.writeLong(stamp);
            data.writeString(action);
            remote.transact(67, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getPackageForUid(int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 68 sends the uid as a plain int and reads back a string or null.
            data.writeInt(uid);
            remote.transact(68, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getProcessNameOf(int pid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 69 has the same shape as code 68, with the pid as the int.
            data.writeInt(pid);
            remote.transact(69, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getLabelOf(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 70 sends a package name and returns a string.
            data.writeString(packageName);
            remote.transact(70, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public byte[] getLogTail() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(71, data, reply, 0);
            reply.readException();
            // createByteArray reads a length and then that many bytes; a length of -1 gives null,
            // so a null array from the stub for code 71 comes back as null.
            return reply.createByteArray();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getLogLength() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(72, data, reply, 0);
            reply.readException();
            // Code 72 returns a long, read with readLong to match its eight bytes.
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void clearLog() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 73 takes no arguments and returns nothing beyond the header.
            remote.transact(73, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public byte[] readModuleFile(String fileName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(fileName);
            remote.transact(74, data, reply, 0);
            reply.readException();
            // Code 74 returns the bytes the stub wrote for fileName, or null on the same -1 length
            // rule as code 71.
            return reply.createByteArray();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isLightEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 75, no arguments, boolean reply.
            remote.transact(75, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getHashOf(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            // Code 76 is the highest code used here; it sends a string and reads a string back.
            remote.transact(76, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
