/*
 * Defines a Binder IPC interface with two calls: one returns a map, the other sends a string and a
 * timestamp and gets back a boolean. Stub is the receiving side. Its asInterface returns the local
 * object when the binder is in the same process and otherwise wraps the binder in a Proxy, and its
 * onTransact decodes incoming parcels by transaction code. Proxy is the calling side: it packs
 * arguments, calls transact and unpacks the reply. When transact returns false, Proxy falls back
 * to a process-wide default that can be set only once. Default gives fixed results.
 */
package jp.co.weltalin.android.yssens;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IYSSensDataShareService extends IInterface {
    /** Default implementation for IYSSensDataShareService. */
    class Default implements IYSSensDataShareService {
        /**
         * Fixed results with no IPC: null here, false from setDuid and null from asBinder.
         */
        @Override public Map getDuid() {
            return null;
        }

        @Override public boolean setDuid(String isbucketID, long timestamp) {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IYSSensDataShareService {
        /**
         * Interface token that Proxy writes first and onTransact checks; both ends must use the
         * same string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "jp.co.weltalin.android.yssens.IYSSensDataShareService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly and no proxy is built.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IYSSensDataShareService interface,
         * generating a proxy if needed.
         */
        public static IYSSensDataShareService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder is a Stub living in this process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IYSSensDataShareService) {
                return (IYSSensDataShareService) iin;
            }
            // Remote binder: every call goes through Proxy and is marshalled into parcels.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IYSSensDataShareService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; passing null, or calling again after one
         * is set, returns false and changes nothing.
         */
        public static boolean setDefaultImpl(IYSSensDataShareService impl) {
            if (Proxy.defaultImpl != null) {
                return false;
            }

            if (impl != null) {
                Proxy.defaultImpl = impl;
                return true;
            }

            return false;
        }

        /**
         * Both sides must agree on these codes: getDuid is FIRST_CALL_TRANSACTION and setDuid is
         * the next one.
         */
        static final int TRANSACTION_getDuid = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setDuid = (IBinder.FIRST_CALL_TRANSACTION + 1);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers a descriptor query with the token, without checking the caller's token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getDuid:
                {
                    data.enforceInterface(descriptor);
                    Map _result = this.getDuid();
                    // Written before the result because Proxy calls readException before it reads
                    // the value.
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_setDuid:
                {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // Arguments are read in the order Proxy wrote them: the string, then the long.
                    _arg0 = data.readString();
                    long _arg1;
                    _arg1 = data.readLong();
                    boolean _result = this.setDuid(_arg0, _arg1);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; Proxy reads any non-zero value as
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IYSSensDataShareService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override public Map getDuid() throws RemoteException {
                // Both parcels come from a pool and are recycled in finally on every path,
                // including the early default-implementation return and thrown exceptions.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so the reply is filled when transact
                    // returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDuid, _data, _reply, 0);
                    if (!_status && IYSSensDataShareService.Stub.getDefaultImpl() != null) {
                        return IYSSensDataShareService.Stub.getDefaultImpl().getDuid();
                    }
                    // Rethrows here any exception the remote side wrote in place of
                    // writeNoException.
                    _reply.readException();
                    ClassLoader cl = (ClassLoader)this.getClass().getClassLoader();
                    // Reads the map written by writeMap in onTransact, using this class's loader
                    // to rebuild its values.
                    _result = _reply.readHashMap(cl);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean setDuid(String isbucketID, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(isbucketID);
                    _data.writeLong(timestamp);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setDuid, _data, _reply, 0);
                    if (!_status && IYSSensDataShareService.Stub.getDefaultImpl() != null) {
                        return IYSSensDataShareService.Stub.getDefaultImpl().setDuid(isbucketID, timestamp);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Shared by every Proxy in the process; assigned only through Stub.setDefaultImpl.
             */
            public static IYSSensDataShareService defaultImpl;
        }
    }

    Map getDuid() throws RemoteException;

    boolean setDuid(String isbucketID, long timestamp) throws RemoteException;
}
