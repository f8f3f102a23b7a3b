package app.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class GeoPoint extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {
        @Override // android.os.Parcelable.Creator
        public GeoPoint createFromParcel(Parcel parcel) {
            return new GeoPoint(0.0d, 0.0d);
        }

        @Override // android.os.Parcelable.Creator
        public GeoPoint[] newArray(int i) {
            return new GeoPoint[0];
        }
    };
    public final double lat;
    public final double lng;
    /** The same values as lat and lng, under the names route drawing uses. */
    public final double latitude;
    public final double longitude;

    public GeoPoint(double d, double d2) {
        if (-180.0d <= d2 && d2 < 180.0d) {
            this.lng = d2;
        } else {
            // wrap the longitude into [-180, 180)
            this.lng = ((d2 - 180.0d) % 360.0d + 360.0d) % 360.0d - 180.0d;
        }
        this.lat = Math.max(-90.0d, Math.min(90.0d, d));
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
        if (Double.doubleToLongBits(this.lat) == Double.doubleToLongBits(geoPoint.lat) && Double.doubleToLongBits(this.lng) == Double.doubleToLongBits(geoPoint.lng)) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        long latBits = Double.doubleToLongBits(this.lat);
        long lngBits = Double.doubleToLongBits(this.lng);
        return ((int) (latBits ^ (latBits >>> 32)) + 31) * 31 + (int) (lngBits ^ (lngBits >>> 32));
    }

    @Override // java.lang.Object
    public final String toString() {
        double d = this.lat;
        double d2 = this.lng;
        StringBuilder sb = new StringBuilder(60);
        sb.append("lat/lng: (");
        sb.append(d);
        sb.append(",");
        sb.append(d2);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeDouble(parcel, 2, this.lat);
        ParcelWriter.writeDouble(parcel, 3, this.lng);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
