/*
 * Pairs an int with an optional text label, carried as a Parcelable inside DeviceRecord and mapped
 * to JSON by Gson under one-letter keys. The int constructor leaves the label null, so a label
 * arrives only through the Parcel constructor or Gson. Parcel order, equals, hashCode and
 * formatFields all accept a null label.
 */
package app.tables17;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IntStringPair implements Parcelable {
    /**
     * DeviceRecord.fromBytes fills this from one unsigned byte, so values from that path lie in 0
     * to 255.
     */
    @SerializedName("a")
    private int value = 0;

    /**
     * Null by default; writeString and readString carry null through a Parcel unchanged.
     */
    @SerializedName("b")
    private String label = null;

    public IntStringPair(Parcel in) {
        super();
        value = in.readInt();
        label = in.readString();
    }

    /**
     * Used by DeviceRecord for its default detail of 0 and by fromBytes.
     */
    public IntStringPair(int value) { this.value = value; }

    //region Override -- Parcelable
    @Override
    public int describeContents() { return 0; }

    /**
     * Writes the int first and then the string, the order the Parcel constructor reads them back
     * in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
        dest.writeString(this.label);
    }

    /// The Parcelable.Creator object must have field named "CREATOR" of type Parcelable.Creator<T>,
    /// not Object or any other
    public static final Parcelable.Creator<IntStringPair> CREATOR = new Parcelable.Creator<IntStringPair>() {
        @Override
        public IntStringPair createFromParcel(Parcel in) {
            return new IntStringPair(in);
        }

        @Override
        public IntStringPair[] newArray(int size) {
            return new IntStringPair[size];
        }
    };
    //endregion

    //region Override -- equals and toString
    @Override
    public boolean equals(Object obj) {
        // Equal when the values match and the labels match; two null labels match, while a
        // non-null label never matches a null one.
        if (this == obj)
            return true;
        if (!(obj instanceof IntStringPair))
            return false;
        IntStringPair rhs = (IntStringPair)obj;
        return (value == rhs.value)
                && ( label == null ? rhs.label == null : label.equals(rhs.label) );
    }

    @Override
    public int hashCode() {
        // Example: value 5 with a null label gives 31*5 + 0 = 155.
        return 31 * value + (label == null ? 0 : label.hashCode());
    }

    @Override
    public String toString() { return super.toString(); }
    //endregion

    // field labels are assembled from shifted int constants
    public String formatFields() {
        // Produces "{", two label=value parts and "}". A null label prints as the text null,
        // because StringBuilder.append does so for a null String.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[8];
                        seed = -262455407;
                        bs[0] = (byte) (-262455407 >>> 14);
                        seed = -423488416;
                        bs[1] = (byte) (-423488416 >>> 17);
                        seed = 1097778865;
                        bs[2] = (byte) (1097778865 >>> 16);
                        seed = 457086227;
                        bs[3] = (byte) (457086227 >>> 19);
                        seed = 1777939690;
                        bs[4] = (byte) (1777939690 >>> 1);
                        seed = -1662239306;
                        bs[5] = (byte) (-1662239306 >>> 13);
                        seed = -2090060837;
                        bs[6] = (byte) (-2090060837 >>> 7);
                        seed = 491964975;
                        bs[7] = (byte) (491964975 >>> 9);
                        return new String(bs);
                    }
                }.toString()).append("=").append(value).append(", ")
                .append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[5];
                        seed = -1777376406;
                        bs[0] = (byte) (-1777376406 >>> 3);
                        seed = 160795957;
                        bs[1] = (byte) (160795957 >>> 21);
                        seed = 1633823562;
                        bs[2] = (byte) (1633823562 >>> 24);
                        seed = -2022826814;
                        bs[3] = (byte) (-2022826814 >>> 16);
                        seed = -1280792979;
                        bs[4] = (byte) (-1280792979 >>> 23);
                        return new String(bs);
                    }
                }.toString()).append("=").append(label)
                .append("}");
        return sb.toString();
    }
}
