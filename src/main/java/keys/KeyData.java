package keys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Key item received from the wearable's companion service and passed on as an intent extra;
 * no caller reads any of its values, so it holds none.
 */
public class KeyData implements Parcelable {

    /**
     * Rebuilds a key item from a parcel.
     */
    public static final Creator<KeyData> CREATOR = new Creator<KeyData>() {
        @Override
        public KeyData createFromParcel(Parcel in) {
            return new KeyData();
        }

        @Override
        public KeyData[] newArray(int size) {
            return new KeyData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing: the item carries no values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
