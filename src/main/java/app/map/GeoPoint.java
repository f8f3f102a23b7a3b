/*
 * Immutable latitude/longitude pair that normalizes its input, and compares and hashes by exact
 * bit patterns. It is parceled as a safe-parcel object holding field 2 for latitude and field 3
 * for longitude. writeToParcel lays out those fields through ParcelWriter, and CREATOR reads them
 * back in the same format.
 */
package app.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GeoPoint extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {
        @Override // android.os.Parcelable.Creator
        public GeoPoint createFromParcel(Parcel parcel) {
            // Reads the fields writeToParcel writes: 2 lat, 3 lng
            int end = SafeParcelReader.validateObjectHeader(parcel);
            double lat = 0.0d;
            double lng = 0.0d;
            // Fields are read in whatever order they appear. Ids other than 2 and 3 are skipped,
            // and a missing field leaves its value at 0.0.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int fieldId = SafeParcelReader.getFieldId(header);
                if (fieldId == 2) {
                    lat = SafeParcelReader.readDouble(parcel, header);
                } else if (fieldId == 3) {
                    lng = SafeParcelReader.readDouble(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Fails unless the reads stopped exactly at the object's end offset.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new GeoPoint(lat, lng);
        }

        @Override // android.os.Parcelable.Creator
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };
    public final double lat;
    public final double lng;
    /** The same values as lat and lng, under the names route drawing uses. */
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        // Out-of-range longitudes wrap by whole turns. 190 gives (10 % 360 + 360) % 360 - 180 =
        // -170. -190 gives (-370 % 360 + 360) % 360 - 180 = 170, because Java's % keeps the sign
        // of the dividend.
        if (-180.0d <= longitude && longitude < 180.0d) {
            this.lng = longitude;
        } else {
            // wrap the longitude into [-180, 180)
            this.lng = ((longitude - 180.0d) % 360.0d + 360.0d) % 360.0d - 180.0d;
        }
        // Latitude is clamped rather than wrapped, so 95 becomes 90 and -100 becomes -90.
        this.lat = Math.max(-90.0d, Math.min(90.0d, latitude));
        this.latitude = this.lat;
        this.longitude = this.lng;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GeoPoint)) {
            return false;
        }
        GeoPoint geoPoint = (GeoPoint) obj;
        // Comparing bit patterns makes 0.0 and -0.0 unequal and NaN equal to NaN, which keeps
        // equals consistent with hashCode.
        if (Double.doubleToLongBits(this.lat) == Double.doubleToLongBits(geoPoint.lat) && Double.doubleToLongBits(this.lng) == Double.doubleToLongBits(geoPoint.lng)) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        long latBits = Double.doubleToLongBits(this.lat);
        long lngBits = Double.doubleToLongBits(this.lng);
        // Folds each 64-bit pattern to 32 bits by XOR-ing its high and low halves, then combines
        // them as (31 + latHash) * 31 + lngHash.
        return ((int) (latBits ^ (latBits >>> 32)) + 31) * 31 + (int) (lngBits ^ (lngBits >>> 32));
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder(60);
        sb.append("lat/lng: (");
        sb.append(this.lat);
        sb.append(",");
        sb.append(this.lng);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeDouble(parcel, 2, this.lat);
        ParcelWriter.writeDouble(parcel, 3, this.lng);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
