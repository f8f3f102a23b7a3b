/*
 * Defines a binder callback that receives a ProgressData. Stub is the receiving side: it registers
 * itself under DESCRIPTOR and turns transaction 1 into an onProgress call. Senders must write the
 * interface token, then an int presence flag (non-zero means present), then the ProgressData body.
 */
package app.tables23;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text2.EncodedStrings;
import app.tables35.ProgressData;

public interface ProgressCallback extends IInterface {

    abstract class Stub extends Binder implements ProgressCallback {

		public static final String DESCRIPTOR = EncodedStrings.progressCallbackDescriptor();

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface on this binder return the
            // object itself within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    ProgressData _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = ProgressData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

    }

    void onProgress(ProgressData progress) throws RemoteException;

}
