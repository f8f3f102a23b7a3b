/*
 * Latitude/longitude rectangle given by its southwest and northeast corners. Its longitude span
 * may cross the ±180 meridian, so the west edge can lie numerically east of the east edge. Builder
 * grows such a rectangle point by point, extending whichever edge adds fewer degrees, and build
 * turns the result into two GeoPoint corners. Parceling writes the corners as nested GeoPoint
 * objects in fields 2 and 3.
 */
package app.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LatLngBounds extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {
        @Override // android.os.Parcelable.Creator
        public LatLngBounds createFromParcel(Parcel parcel) {
            // Reads the fields writeToParcel writes: 2 southwest, 3 northeast
            int end = SafeParcelReader.validateObjectHeader(parcel);
            GeoPoint southwest = null;
            GeoPoint northeast = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int fieldId = SafeParcelReader.getFieldId(header);
                if (fieldId == 2) {
                    // A corner missing from the parcel stays null, and the constructor then throws
                    // NullPointerException.
                    southwest = SafeParcelReader.createParcelable(parcel, header, GeoPoint.CREATOR);
                } else if (fieldId == 3) {
                    northeast = SafeParcelReader.createParcelable(parcel, header, GeoPoint.CREATOR);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new LatLngBounds(southwest, northeast);
        }

        @Override // android.os.Parcelable.Creator
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };
    public final GeoPoint northeast;
    public final GeoPoint southwest;

    public static final class Builder {

        /**
         * NaN longitudes mark a builder with no points yet. The infinite latitude starting values
         * let the first point's latitude become both the minimum and the maximum.
         */
        public double eastLng = Double.NaN;
        public double maxLat = Double.NEGATIVE_INFINITY;

        public double minLat = Double.POSITIVE_INFINITY;
        public double westLng = Double.NaN;

        public final LatLngBounds build() {
            // Throws IllegalStateException when include was never called, since westLng is still
            // NaN.
            Preconditions.checkState(true ^ Double.isNaN(this.westLng), "no included points");
            return new LatLngBounds(new GeoPoint(this.minLat, this.westLng), new GeoPoint(this.maxLat, this.eastLng));
        }

        public final Builder include(GeoPoint geoPoint) {
            this.minLat = Math.min(this.minLat, geoPoint.lat);
            this.maxLat = Math.max(this.maxLat, geoPoint.lat);

            double lng = geoPoint.lng;
            if (Double.isNaN(this.westLng)) {
                this.westLng = lng;
                this.eastLng = lng;
            } else {
                double west = this.westLng;
                double east = this.eastLng;

                // only widen the bounds when the longitude is not already covered
                if (!(west <= east ? west <= lng && lng <= east : west <= lng || lng <= east)) {
                    // Take west 10, east 20 and lng 5. Moving the west edge adds (10 - 5 + 360) %
                    // 360 = 5 degrees and moving the east edge adds (5 - 20 + 360) % 360 = 345, so
                    // west becomes 5. For lng 30 the figures are 340 and 10, so east becomes 30.
                    double eastwardSpan = LatLngBounds.eastwardSpan(west, lng);
                    double westwardSpan = LatLngBounds.westwardSpan(this.eastLng, lng);
                    // On a tie the east edge moves.
                    if (eastwardSpan < westwardSpan) {
                        this.westLng = lng;
                    } else {
                        this.eastLng = lng;
                    }
                }
            }

            return this;
        }
    }

    /**
     * Both corners must be non-null, and the north latitude must be at least the south one.
     * Longitudes are not compared with each other, which allows spans across the ±180 meridian.
     */
    public LatLngBounds(GeoPoint southwest, GeoPoint northeast) {
        this.southwest = Preconditions.checkNotNull(southwest, "null southwest");
        this.northeast = Preconditions.checkNotNull(northeast, "null northeast");

        double northLat = northeast.lat;
        double southLat = southwest.lat;
        Preconditions.checkArgument(northLat >= southLat, "southern latitude exceeds northern latitude (%s > %s)", southLat, northeast.lat);
    }

    /**
     * Degrees travelled eastward from lng to reach boundLng, which lies in [0, 360) for longitudes
     * in [-180, 180).
     */
    public static double computeEastwardSpan(double boundLng, double lng) {
        return (boundLng - lng + 360.0d) % 360.0d;
    }

    /**
     * Degrees travelled eastward from boundLng to reach lng, in the same range.
     */
    public static double computeWestwardSpan(double boundLng, double lng) {
        return (lng - boundLng + 360.0d) % 360.0d;
    }

    public static double eastwardSpan(double boundLng, double lng) {
        return computeEastwardSpan(boundLng, lng);
    }

    public static double westwardSpan(double boundLng, double lng) {
        return computeWestwardSpan(boundLng, lng);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds latLngBounds = (LatLngBounds) obj;
        if (!this.southwest.equals(latLngBounds.southwest) || !this.northeast.equals(latLngBounds.northeast)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes the two corners in order, matching equals, which compares them with
        // GeoPoint.equals.
        return HashUtil.hash(this.southwest, this.northeast);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 2, this.southwest, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, this.northeast, flags, false);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
