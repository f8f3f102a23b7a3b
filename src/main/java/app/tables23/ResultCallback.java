/*
 * Defines a binder callback that receives a ResultData. Stub is the receiving side: it registers
 * itself under DESCRIPTOR and turns transaction 1 into an onResult call. Senders write the
 * interface token, then an int presence flag (non-zero means present), then the ResultData body.
 */
package app.tables23;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text2.EncodedStrings;
import app.tables35.ResultData;

public interface ResultCallback extends IInterface {

    abstract class Stub extends Binder implements ResultCallback {

		public static final String DESCRIPTOR = EncodedStrings.resultCallbackDescriptor();

        public Stub() {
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
                    ResultData _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = ResultData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

    }

    void onResult(ResultData result) throws RemoteException;

}
