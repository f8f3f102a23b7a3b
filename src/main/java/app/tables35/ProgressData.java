package app.tables35;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import messages.RequestBundle;

/**
 * One data item exchanged with the wearable's companion service: its URI, creation time, type and
 * the bundle of values it carries.
 */
public class ProgressData implements Parcelable {

    /**
     * Rebuilds an item from a parcel, reading the fields in the order writeToParcel writes them.
     */
    public static final Creator<ProgressData> CREATOR = new Creator<ProgressData>() {
        @Override
        public ProgressData createFromParcel(Parcel in) {
            return new ProgressData(in);
        }

        @Override
        public ProgressData[] newArray(int size) {
            return new ProgressData[size];
        }
    };

    private Uri uri;
    private long time;
    private String type;
    private RequestBundle bundle;

    /**
     * An outgoing item for the given URI and time, carrying the values of the bundle.
     */
    public ProgressData(Uri uri, long time, RequestBundle bundle) {
        this.uri = uri;
        this.time = time;
        this.bundle = bundle != null ? bundle : new RequestBundle();
    }

    /**
     * Reads uri, time, type and bundle, in that order.
     */
    protected ProgressData(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        time = in.readLong();
        type = in.readString();
        bundle = RequestBundle.readFrom(in);
    }

    /**
     * The URI that addresses this item.
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * The type of the item; null for items built here.
     */
    public String getType() {
        return type;
    }

    /**
     * The bundle of values this item carries (never null).
     */
    public RequestBundle getBundle() {
        return bundle;
    }

    /**
     * The value stored in the bundle under the key, or null.
     */
    public Object get(String key) {
        return bundle.getObject(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uri, time, type and bundle, in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeLong(time);
        dest.writeString(type);
        bundle.writeTo(dest);
    }
}
