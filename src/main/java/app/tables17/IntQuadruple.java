/*
 * Holds four ints that default to -1, travelling as a Parcelable inside DeviceRecord's Parcel data
 * and mapped to JSON by Gson under one-letter keys. writeToParcel and the Parcel constructor share
 * one field order. equals and hashCode cover all four values, and formatFields renders them as a
 * braced list of label=value pairs.
 */
package app.tables17;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IntQuadruple implements Parcelable {
    /**
     * Every field starts at -1, the same "not set" marker DeviceRecord uses, and a
     * default-constructed instance keeps all four.
     */
    @SerializedName("a")
    private int first = -1;

    @SerializedName("b")
    private int second = -1;

    @SerializedName("c")
    private int third = -1;

    @SerializedName("d")
    private int fourth = -1;

    /**
     * Reads first through fourth in the order writeToParcel writes them, so any change to one side
     * must be mirrored on the other.
     */
    public IntQuadruple(Parcel in) {
        super();
        first = in.readInt();
        second = in.readInt();
        third = in.readInt();
        fourth = in.readInt();
    }

    /**
     * Leaves all four values at -1.
     */
    public IntQuadruple() {}

    //region Override -- Parcelable
    @Override
    public int describeContents() { return 0; }

    /**
     * Writes the four ints in declaration order, matching the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.first);
        dest.writeInt(this.second);
        dest.writeInt(this.third);
        dest.writeInt(this.fourth);
    }

    /// The Parcelable.Creator object must have field named "CREATOR" of type Parcelable.Creator<T>,
    /// not Object or any other
    public static final Parcelable.Creator<IntQuadruple> CREATOR = new Parcelable.Creator<IntQuadruple>() {
        // Reached when DeviceRecord's Parcel constructor calls readParcelable for extra and a
        // non-null value was written.
        @Override
        public IntQuadruple createFromParcel(Parcel in) {
            return new IntQuadruple(in);
        }

        @Override
        public IntQuadruple[] newArray(int size) {
            return new IntQuadruple[size];
        }
    };
    //endregion

    //region Override -- equals and toString
    @Override
    public boolean equals(Object obj) {
        // Equality compares all four ints. hashCode uses the same four ints, so equal instances
        // hash alike in hash-based collections.
        if (this == obj)
            return true;
        // instanceof also accepts subclasses, so a subclass instance with the same four ints
        // compares equal.
        if (!(obj instanceof IntQuadruple))
            return false;
        IntQuadruple rhs = (IntQuadruple)obj;
        return (first == rhs.first)
                && (second == rhs.second)
                && (third == rhs.third)
                && (fourth == rhs.fourth);
    }

    @Override
    public int hashCode() {
        // Worked example for an all-default instance: start at -1, then 31*-1-1 = -32, then
        // 31*-32-1 = -993, then 31*-993-1 = -30784.
        int result = first;
        result = 31 * result + second;
        result = 31 * result + third;
        result = 31 * result + fourth;
        return result;
    }

    /**
     * Returns Object's default text; use formatFields to see the values.
     */
    @Override
    public String toString() { return super.toString(); }
    //endregion

    // field labels are assembled from shifted int constants
    public String formatFields() {
        // Output is "{", then four label=value parts joined by ", ", then "}". Each label is built
        // at call time from bytes taken as the low 8 bits of constants shifted right without sign,
        // decoded with the platform default charset.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[7];
                        seed = 1667077644;
                        bs[0] = (byte) (1667077644 >>> 14);
                        seed = 1697616445;
                        bs[1] = (byte) (1697616445 >>> 24);
                        seed = -1184037251;
                        bs[2] = (byte) (-1184037251 >>> 23);
                        seed = 37461479;
                        bs[3] = (byte) (37461479 >>> 11);
                        seed = -2142133178;
                        bs[4] = (byte) (-2142133178 >>> 10);
                        seed = -690258476;
                        bs[5] = (byte) (-690258476 >>> 11);
                        seed = 304995190;
                        bs[6] = (byte) (304995190 >>> 3);
                        return new String(bs);
                    }
                }.toString()).append("=").append(first).append(", ")
                .append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[4];
                        seed = -1771426597;
                        bs[0] = (byte) (-1771426597 >>> 20);
                        seed = 81315744;
                        bs[1] = (byte) (81315744 >>> 17);
                        seed = 319054251;
                        bs[2] = (byte) (319054251 >>> 8);
                        seed = 1974622671;
                        bs[3] = (byte) (1974622671 >>> 6);
                        return new String(bs);
                    }
                }.toString()).append("=").append(second).append(", ")
                .append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[7];
                        seed = 1128722149;
                        bs[0] = (byte) (1128722149 >>> 1);
                        seed = -137300400;
                        bs[1] = (byte) (-137300400 >>> 4);
                        seed = -293846722;
                        bs[2] = (byte) (-293846722 >>> 21);
                        seed = 454134096;
                        bs[3] = (byte) (454134096 >>> 14);
                        seed = 1119120416;
                        bs[4] = (byte) (1119120416 >>> 8);
                        seed = 1274119652;
                        bs[5] = (byte) (1274119652 >>> 10);
                        seed = 930689933;
                        bs[6] = (byte) (930689933 >>> 7);
                        return new String(bs);
                    }
                }.toString()).append("=").append(third).append(", ")
                .append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[10];
                        seed = -1648650281;
                        bs[0] = (byte) (-1648650281 >>> 11);
                        seed = -1986600377;
                        bs[1] = (byte) (-1986600377 >>> 18);
                        seed = 868694516;
                        bs[2] = (byte) (868694516 >>> 7);
                        seed = -95856185;
                        bs[3] = (byte) (-95856185 >>> 10);
                        seed = 853835145;
                        bs[4] = (byte) (853835145 >>> 23);
                        seed = -2052427214;
                        bs[5] = (byte) (-2052427214 >>> 8);
                        seed = 2110523376;
                        bs[6] = (byte) (2110523376 >>> 18);
                        seed = -1058009800;
                        bs[7] = (byte) (-1058009800 >>> 5);
                        seed = -776129174;
                        bs[8] = (byte) (-776129174 >>> 18);
                        seed = 1874273872;
                        bs[9] = (byte) (1874273872 >>> 15);
                        return new String(bs);
                    }
                }.toString()).append("=").append(fourth)
                .append("}");
        return sb.toString();
    }
}
