/*
 * Writes safe-parcel field headers. Each is an int whose low 16 bits hold the field id and high 16
 * bits the size. For large or not-yet-known sizes, the high bits are all ones and a separate size
 * int follows, which finishHeader fills in afterwards.
 */
package app.map;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelWriter {

    public static int beginHeader(Parcel parcel, int fieldId) {
        parcel.writeInt(fieldId | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeHeader(Parcel parcel, int fieldId, int size) {
        // A double in field 2 fits the short form, (8 << 16) | 2 = 524290, while a size of 70000
        // takes the long form.
        if (size >= 65535) {
            parcel.writeInt(fieldId | -65536);
            parcel.writeInt(size);
            return;
        }
        parcel.writeInt((size << 16) | fieldId);
    }

    public static void finishHeader(Parcel parcel, int start) {
        int dataPosition = parcel.dataPosition();
        // The size is written over the placeholder int just before start, then the position
        // returns to the end of the data.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(dataPosition - start);
        parcel.setDataPosition(dataPosition);
    }

    public static int beginObjectHeader(Parcel parcel) {
        return beginHeader(parcel, 20293);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishHeader(parcel, start);
    }

    public static void writeDouble(Parcel parcel, int fieldId, double value) {
        writeHeader(parcel, fieldId, 8);
        parcel.writeDouble(value);
    }

    public static void writeParcelable(Parcel parcel, int fieldId, Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull) {
                writeHeader(parcel, fieldId, 0);
                return;
            }
            return;
        }
        int beginHeader = beginHeader(parcel, fieldId);
        parcelable.writeToParcel(parcel, flags);
        finishHeader(parcel, beginHeader);
    }
}
