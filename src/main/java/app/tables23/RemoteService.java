/*
 * Client side of a binder service that accepts progress and result callbacks and receives
 * ProgressData. asInterface returns the object registered locally under DESCRIPTOR when it is a
 * RemoteService, and otherwise wraps the binder in Proxy. Proxy turns each call into a synchronous
 * transaction with code 1, 5 or 8 and rethrows any exception carried in the reply. Callbacks
 * travel as binders, so the service can call back into each one's Stub.
 */
package app.tables23;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text2.EncodedStrings;
import app.tables35.ProgressData;

public interface RemoteService extends IInterface {

    abstract class Stub extends Binder implements RemoteService {

        public static final String DESCRIPTOR = EncodedStrings.remoteServiceDescriptor;

        public static String getDescriptor() {
            return DESCRIPTOR;
        }

        /**
         * Null gives null; a binder without a local RemoteService under DESCRIPTOR gets a new
         * Proxy on each call.
         */
        public static RemoteService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            android.os.IInterface iNterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iNterface != null && (iNterface instanceof RemoteService))
                return ((RemoteService) iNterface);
            else
                return new Proxy(obj);
        }

        public static class Proxy implements RemoteService {

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Wire order: interface token, handle string, then the callback binder, or null when
             * cb is null. Both parcels are recycled in finally, even when transact or
             * readException throws.
             */
            @Override
            public void registerProgress(String handle, ProgressCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RemoteService.Stub.getDescriptor());
                    _data.writeString(handle);
                    _data.writeStrongBinder((cb != null ? cb.asBinder() : null));
                    // Flags 0 make this a blocking call that waits for the reply, so readException
                    // can report remote failures.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerResult(ResultCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RemoteService.Stub.getDescriptor());
                    _data.writeStrongBinder((cb != null ? cb.asBinder() : null));
                    mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submit(ProgressData progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RemoteService.Stub.getDescriptor());
                    if ((progress != null)) {
                        _data.writeInt(1);
                        progress.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    void registerProgress(String handle, ProgressCallback cb) throws RemoteException;

    void registerResult(ResultCallback cb) throws RemoteException;

    void submit(ProgressData progress) throws RemoteException;

}
