/*
 * A text notice stamped with the time it was created and carrying a dismissed flag, passed between
 * Android components as a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageNotice implements Parcelable {
    public String message;
    public long added;
    public boolean dismissed;

    public MessageNotice(String message) {
        this.message = message;
        // Creation time is recorded in epoch milliseconds, and a new notice always starts as not
        // dismissed.
        this.added = System.currentTimeMillis();
        this.dismissed = false;
    }

    public String getMessage() {
        // A null message, for instance one read back from a Parcel, is replaced with an empty
        // string and stored.
        if (message == null) {
            message = "";
        }

        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads message, time and flag in this same order; the flag travels
        // as a byte, 1 for true.
        dest.writeString(this.message);
        dest.writeLong(this.added);
        dest.writeByte(this.dismissed ? (byte) 1 : (byte) 0);
    }

    public MessageNotice(Parcel in) {
        this.message = in.readString();
        this.added = in.readLong();
        this.dismissed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MessageNotice> CREATOR = new Parcelable.Creator<MessageNotice>() {
        @Override
        public MessageNotice createFromParcel(Parcel source) {
            return new MessageNotice(source);
        }

        @Override
        public MessageNotice[] newArray(int size) {
            return new MessageNotice[size];
        }
    };
}
