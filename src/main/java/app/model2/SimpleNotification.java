/*
 * A plain BaseNotification with no fields of its own; each constructor hands its arguments to the
 * matching BaseNotification constructor. CREATOR lets Android rebuild instances from a Parcel
 * through the Parcel constructor, so the whole parcel layout comes from BaseNotification.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleNotification extends BaseNotification {
    public static final String TAG = SimpleNotification.class.getSimpleName();

    public static final Parcelable.Creator<SimpleNotification> CREATOR
            = new Parcelable.Creator<SimpleNotification>() {
        public SimpleNotification createFromParcel(Parcel in) {
            return new SimpleNotification(in);
        }

        public SimpleNotification[] newArray(int size) {
            return new SimpleNotification[size];
        }
    };

    public SimpleNotification() {
    }

    public SimpleNotification(String appName) {
        super(appName);
    }

    public SimpleNotification(String appName, String where) {
        super(appName, where);
    }

    public SimpleNotification(Parcel in) {
        super(in);
    }
}
