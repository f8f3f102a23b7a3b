/*
 * Declares a one-method Binder interface for sending a service name string to another process.
 * IwdsServiceStub.asInterface returns a same-process implementation registered under the
 * descriptor, or wraps the binder in IwdsServiceProxy. The proxy writes the interface token and
 * the string, makes a blocking transact call with code 1, rethrows any exception from the reply
 * and recycles both parcels in finally.
 */
package miroto.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IwdsService extends IInterface {
    public void sendServiceName(String data) throws RemoteException;

    public static abstract class IwdsServiceStub extends Binder implements IwdsService {
        private static final String DESCRIPTOR = "com.ingenic.iwds.IwdsService.IwdsService";
        static final int TRANSACTION_sendServiceName = 1;

        public static IwdsService asInterface(IBinder remote) {
            if (remote == null) {
                return null;
            } else {
                IInterface iInterface = remote.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof IwdsService) ? (IwdsService) iInterface : new IwdsServiceProxy(remote);
            }
        }

        public static class IwdsServiceProxy implements IwdsService {
            public IBinder remote;

            public IwdsServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendServiceName(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The request holds the interface token followed by one string, so the
                    // receiver must read them in that order.
                    _data.writeString(data);
                    remote.transact(TRANSACTION_sendServiceName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
