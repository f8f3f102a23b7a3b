/*
 * Holds a message string and a long timestamp and carries them across Binder calls as a
 * Parcelable. writeToParcel writes the string, then the timestamp. readFromParcel, used by the
 * Parcel constructor and so by CREATOR, reads them back in that same order, so the two methods
 * must change together.
 */
package miroto.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class TimedMessage implements Parcelable {
    public String message;
    public long timestamp;

    public static final Parcelable.Creator<TimedMessage> CREATOR = new Parcelable.Creator<TimedMessage>() {
        @Override
        public TimedMessage createFromParcel(Parcel parcel) {
            return new TimedMessage(parcel);
        }

        @Override
        public TimedMessage[] newArray(int size) {
            return new TimedMessage[size];
        }
    };

    public TimedMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.message);
        parcel.writeLong(this.timestamp);
    }

    public TimedMessage(Parcel parcel) {
        readFromParcel(parcel);
    }

    public void readFromParcel(Parcel parcel) {
        this.message = parcel.readString();
        this.timestamp = parcel.readLong();
    }
}
