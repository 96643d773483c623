/*
 * Defines a Binder interface for a privileged process, split into a client side and a service
 * side. Proxy writes each call's arguments into a Parcel, tagged with the descriptor token and a
 * fixed transaction code, and sends it with transact. Stub.onTransact checks the token, reads the
 * arguments back in the same order, calls the matching method and writes the reply. The _Parcel
 * helpers put a presence flag ahead of an optional Parcelable, and Default is a do-nothing
 * implementation.
 */
package com.dormeno.app.priv;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

/** Privileged process RPC. */
public interface ITwigPrivService extends IInterface
{
    /**
     * Proxy sends this string as the interface token, and Stub checks it, so both processes need
     * the same value.
     */
    String DESCRIPTOR = "com.dormeno.app.priv.ITwigPrivService";

    void attach(IBinder peer) throws RemoteException;

    int getUid() throws RemoteException;

    /**
     * outArray only goes across as a length; the service fills an array of that length, and the
     * client copies the values back into the caller's array.
     */
    ParcelFileDescriptor start(String command, String userId, String workingDir, String args[],
                               String envRaw, String env[], int mergeStderr, int pid,
                               int outArray[])
        throws RemoteException;

    void kill(int signo) throws RemoteException;

    void destroy() throws RemoteException;

    public static abstract class Stub extends Binder
        implements ITwigPrivService
    {
        /**
         * Each code names one method in both Proxy and Stub, so changing one breaks calls between
         * builds that disagree on it.
         */
        static final int TRANSACTION_attach  = 2;
        static final int TRANSACTION_destroy = 5;
        static final int TRANSACTION_getUid  = 1;
        static final int TRANSACTION_kill    = 4;
        static final int TRANSACTION_start   = 3;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process the local object is returned
         * directly with no parceling; otherwise the binder is wrapped in a Proxy.
         */
        public static ITwigPrivService asInterface(IBinder obj)
        {
            if (obj == null)
                return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local != null && (local instanceof ITwigPrivService))
                return (ITwigPrivService)local;
            return new Proxy(obj);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            // Only codes 1 to 0xffffff (the user call range) must carry the token; system codes
            // such as the interface query below fall outside that range and are answered without
            // one.
            if (code >= 1 && code <= 0xffffff)
                data.enforceInterface(DESCRIPTOR);
            boolean handled = true;
            switch (code)
            {
            // IBinder.INTERFACE_TRANSACTION
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                break;

            case TRANSACTION_getUid:
                int uid = getUid();
                reply.writeNoException();
                reply.writeInt(uid);
                break;

            case TRANSACTION_attach:
                IBinder handle = data.readStrongBinder();
                attach(handle);
                reply.writeNoException();
                break;

            // The reads must follow the exact write order of Proxy.start, or each field would take
            // another one's bytes.
            case TRANSACTION_start:
                String command = data.readString();
                String userId  = data.readString();
                String workDir = data.readString();
                String args[]  = data.createStringArray();
                String envRaw  = data.readString();
                String env[]   = data.createStringArray();
                int mergeErr   = data.readInt();
                int pid        = data.readInt();
                int outArray[];
                {
                    // The service gets a fresh zero-filled array of the sent length; for example,
                    // l = 3 gives new int[3]. A negative length gives null, and lengths above one
                    // million are refused before any array is allocated.
                    int l = data.readInt();
                    if (l > 1000000)
                        throw new BadParcelableException("Array too large: " + l);
                    outArray = l < 0 ? null : new int[l];
                }
                ParcelFileDescriptor result = start(command, userId, workDir, args, envRaw, env, mergeErr, pid, outArray);
                reply.writeNoException();
                // The descriptor goes first with a presence flag, so a null result becomes a
                // single 0; then the array filled by start is written for the client to copy.
                _Parcel.writeTyped(reply, result);
                reply.writeIntArray(outArray);
                break;

            case TRANSACTION_kill:
                int sig = data.readInt();
                kill(sig);
                reply.writeNoException();
                break;

            case TRANSACTION_destroy:
                destroy();
                reply.writeNoException();
                break;

            default:
                // Unknown codes go to Binder, which handles system codes and returns false for the
                // rest.
                handled = super.onTransact(code, data, reply, flags);
                break;
            }
            return handled;
        }

        public static class Proxy
            implements ITwigPrivService
        {
            private IBinder mRemote;

            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return ITwigPrivService.DESCRIPTOR;
            }

            public void attach(IBinder b) throws RemoteException
            {
                Parcel data  = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(ITwigPrivService.DESCRIPTOR);
                    data.writeStrongBinder(b);
                    // Flags 0 make the call synchronous; readException rethrows any exception that
                    // the service wrote into the reply.
                    mRemote.transact(TRANSACTION_attach, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getUid() throws RemoteException
            {
                Parcel data  = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(ITwigPrivService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getUid, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ParcelFileDescriptor start(String command, String userId, String workingDir,
                                              String args[], String envRaw, String env[],
                                              int mergeStderr, int pid, int outArray[]) throws RemoteException
            {
                Parcel data  = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(ITwigPrivService.DESCRIPTOR);
                    data.writeString(command);
                    data.writeString(userId);
                    data.writeString(workingDir);
                    data.writeStringArray(args);
                    data.writeString(envRaw);
                    data.writeStringArray(env);
                    data.writeInt(mergeStderr);
                    data.writeInt(pid);
                    // outArray must not be null here, since its length is read directly.
                    data.writeInt(outArray.length);
                    mRemote.transact(TRANSACTION_start, data, reply, 0);
                    reply.readException();
                    ParcelFileDescriptor result = (ParcelFileDescriptor) _Parcel.readTyped(reply, ParcelFileDescriptor.CREATOR);
                    // Copies the returned values into the caller's array; Parcel throws if the
                    // returned length differs from outArray.length.
                    reply.readIntArray(outArray);
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void kill(int signo) throws RemoteException
            {
                Parcel data  = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(ITwigPrivService.DESCRIPTOR);
                    data.writeInt(signo);
                    mRemote.transact(TRANSACTION_kill, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void destroy() throws RemoteException
            {
                Parcel data  = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(ITwigPrivService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_destroy, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public static class _Parcel
    {
        private static Object readTypedObject(Parcel p, Parcelable.Creator creator)
        {
            // A leading 0 means null; any other value means the object follows and the creator
            // builds it.
            return p.readInt() != 0 ? creator.createFromParcel(p) : null;
        }

        public static Object readTyped(Parcel p, Parcelable.Creator creator)
        {
            return readTypedObject(p, creator);
        }

        private static void writeTypedObject(Parcel p, Parcelable v, int f)
        {
            if (v != null)
            {
                p.writeInt(1);
                v.writeToParcel(p, f);
            }
            else
            {
                p.writeInt(0);
            }
        }

        public static void writeTyped(Parcel p, ParcelFileDescriptor v)
        {
            // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which makes a ParcelFileDescriptor close
            // its local descriptor once it has been written into the reply.
            writeTypedObject(p, v, 1);
        }
    }

    /**
     * Every method does nothing and returns null or 0, with no binder behind it.
     */
    public static class Default
        implements ITwigPrivService
    {
        public IBinder asBinder()
        {
            return null;
        }

        public void attach(IBinder peer)
        {
        }

        public int getUid()
        {
            return 0;
        }

        @Override
        public ParcelFileDescriptor start(String command, String userId, String workingDir, String[] args,
                                          String envRaw, String[] env, int mergeStderr, int pid,
                                          int[] outArray)
        {
            return null;
        }

        public void kill(int signo)
        {
        }

        public void destroy()
        {
        }
    }
}
