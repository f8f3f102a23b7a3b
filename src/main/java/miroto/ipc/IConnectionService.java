/*
 * Defines a three-call Binder interface for passing a connection request and timestamped messages
 * between processes. asInterface returns the local object when the binder lives in the same
 * process and otherwise wraps it in ConnectionServiceProxy. The proxy's methods pack arguments
 * into a Parcel headed by the interface token, make a transact call with a fixed code and rethrow
 * any exception written in the reply. Parcels are obtained per call and recycled in finally, so
 * they are released even when transact or readException throws.
 */
package miroto.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConnectionService extends IInterface {

    public void requestConnect(String data) throws RemoteException;

    public void receiveMessage(TimedMessage message) throws RemoteException;

    public void sendMessage(TimedMessage msg) throws RemoteException;

    public static abstract class ConnectionServiceStub extends Binder implements IConnectionService {
        /**
         * Both ends must use the same descriptor: it is the token written first in every request
         * and the key passed to queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.ingenic.iwds.miroto.IConnectionService";
        /**
         * requestConnect, sendMessage and receiveMessage use codes 1, 4 and 5; the receiving side
         * must dispatch on these same values.
         */
        private static final int TRANSACTION_REQUEST_CONNECT = 1;
        private static final int TRANSACTION_SEND_MESSAGE = 4;
        private static final int TRANSACTION_RECEIVE_MESSAGE = 5;

        public static IConnectionService asInterface(IBinder remote) {
            if (remote == null) {
                return null;
            } else {
                IInterface iInterface = remote.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof IConnectionService)
                        ? (IConnectionService) iInterface
                        : new ConnectionServiceProxy(remote);
            }
        }

        public static class ConnectionServiceProxy implements IConnectionService {
            public IBinder remote;

            public ConnectionServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void requestConnect(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    // Flags 0 make this a blocking call: the thread waits until the other side has
                    // written the reply.
                    remote.transact(TRANSACTION_REQUEST_CONNECT, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void receiveMessage(TimedMessage message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_RECEIVE_MESSAGE, _data, _reply, 0);
                    _reply.readException();
                    // The reply carries an int flag before the message; zero means no message and
                    // leaves the passed object untouched, while non-zero needs a non-null message
                    // to fill.
                    if (_reply.readInt() != 0) {
                        // readFromParcel fills the passed object with the message from the reply.
                        message.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMessage(TimedMessage message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        // Null is encoded as a single 0 with no body; otherwise 1 is followed by
                        // the fields TimedMessage.writeToParcel writes.
                        _data.writeInt(1);
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_SEND_MESSAGE, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
