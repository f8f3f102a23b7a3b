/*
 * Defines a binder interface with one call that passes a Notification across a binder.
 * NotificationBinder is an abstract Binder base. Its asInterface returns a same-process
 * implementation directly, and otherwise wraps the binder in NotificationProxy. The proxy marshals
 * the call into a Parcel. Both sides must use the same DESCRIPTOR token and transaction code 4.
 */
package app.notify;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text2.EncodedStrings;

public interface INotificationService extends IInterface {
    public void showNotification(Notification param) throws RemoteException;


    public static abstract class NotificationBinder extends Binder implements INotificationService {
        public static final String DESCRIPTOR = EncodedStrings.notificationDescriptor;


        public NotificationBinder() {
        }

        public static String getDescriptor() {
            return DESCRIPTOR;
        }

        /**
         * Returns null for a null binder. queryLocalInterface returns an object only when one is
         * attached to this binder locally under the same descriptor; any other case falls through
         * to a proxy.
         */
        public static INotificationService asInterface(IBinder iBinder) {
            IInterface queryLocalInterface;
            if (iBinder == null) {
                return null;
            }
            queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof INotificationService) {
                return (INotificationService) queryLocalInterface;
            }
            return new NotificationProxy(iBinder);
        }


        public static class NotificationProxy implements INotificationService {
            public IBinder remote;

            public NotificationProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public void showNotification(Notification param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token lets the receiving side check that the call was meant
                    // for this descriptor.
                    data.writeInterfaceToken(NotificationBinder.getDescriptor());
                    // Writes 1 followed by the notification, or 0 alone, so the receiver can tell
                    // a null argument apart from a real one.
                    if (param != null) {
                        data.writeInt(1);
                        param.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes a blocking two-way call. readException then rethrows any
                    // exception the remote side recorded in the reply.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels come from a shared pool and are handed back in finally even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

}
