package app.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class LatLngBounds extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {
        @Override // android.os.Parcelable.Creator
        public LatLngBounds createFromParcel(Parcel parcel) {
            return new LatLngBounds(null, null);
        }

        @Override // android.os.Parcelable.Creator
        public LatLngBounds[] newArray(int i) {
            return new LatLngBounds[0];
        }
    };
    public final GeoPoint northeast;
    public final GeoPoint southwest;

    public static final class Builder {

        public double eastLng = Double.NaN;
        public double maxLat = Double.NEGATIVE_INFINITY;

        public double minLat = Double.POSITIVE_INFINITY;
        public double westLng = Double.NaN;

        public final LatLngBounds build() {
            Preconditions.checkState(true ^ Double.isNaN(this.westLng), "no included points");
            return new LatLngBounds(new GeoPoint(this.minLat, this.westLng), new GeoPoint(this.maxLat, this.eastLng));
        }

        public final Builder include(GeoPoint geoPoint) {
            this.minLat = Math.min(this.minLat, geoPoint.lat);
            this.maxLat = Math.max(this.maxLat, geoPoint.lat);

            double d = geoPoint.lng;
            if (Double.isNaN(this.westLng)) {
                this.westLng = d;
                this.eastLng = d;
            } else {
                double d2 = this.westLng;
                double d3 = this.eastLng;

                // only widen the bounds when the longitude is not already covered
                if (!(d2 <= d3 ? d2 <= d && d <= d3 : d2 <= d || d <= d3)) {
                    double eastwardSpan = LatLngBounds.eastwardSpan(d2, d);
                    double westwardSpan = LatLngBounds.westwardSpan(this.eastLng, d);
                    if (eastwardSpan < westwardSpan) {
                        this.westLng = d;
                    } else {
                        this.eastLng = d;
                    }
                }
            }

            return this;
        }
    }

    public LatLngBounds(GeoPoint geoPoint, GeoPoint geoPoint2) {
        this.southwest = Preconditions.checkNotNull(geoPoint, "null southwest");
        this.northeast = Preconditions.checkNotNull(geoPoint2, "null northeast");

        double d = geoPoint2.lat;
        double d2 = geoPoint.lat;
        Preconditions.checkArgument(d >= d2, "southern latitude exceeds northern latitude (%s > %s)", d2, geoPoint2.lat);
    }

    public static double computeEastwardSpan(double d, double d2) {
        return (d - d2 + 360.0d) % 360.0d;
    }

    public static double computeWestwardSpan(double d, double d2) {
        return (d2 - d + 360.0d) % 360.0d;
    }

    public static double eastwardSpan(double d, double d2) {
        return computeEastwardSpan(d, d2);
    }

    public static double westwardSpan(double d, double d2) {
        return computeWestwardSpan(d, d2);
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
        return HashUtil.hash(this.southwest, this.northeast);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 2, this.southwest, i, false);
        ParcelWriter.writeParcelable(parcel, 3, this.northeast, i, false);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
