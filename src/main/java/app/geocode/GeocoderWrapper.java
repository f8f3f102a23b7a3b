/*
 * Adapts the platform android.location.Geocoder to GeocoderSource, asking for at most 5 results
 * per call. An IOException becomes a new empty list, so CompositeGeocoder moves on to its
 * fallback; other exceptions reach the caller.
 */
package app.geocode;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import geo.LatLng;

public class GeocoderWrapper implements GeocoderSource {
    public final Geocoder geocoder;

    public GeocoderWrapper(Geocoder geocoder) {
        this.geocoder = geocoder;
    }

    @Override
    public List<Address> findByName(String query) {
        try {
            return geocoder.getFromLocationName(query, 5);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public List<Address> findByNameInBounds(String query, LatLng southwest, LatLng northeast) {
        try {
            // Bounds go in as lower-left latitude, lower-left longitude, upper-right latitude,
            // upper-right longitude, the order of Geocoder's bounded overload.
            return geocoder.getFromLocationName(query, 5, southwest.latitude, southwest.longitude,
                    northeast.latitude, northeast.longitude);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public List<Address> findByLocation(double latitude, double longitude) {
        try {
            return geocoder.getFromLocation(latitude, longitude, 5);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public void setLocale(String locale) {
    }
}
