/*
 * Lookup contract for GeocoderWrapper and RemoteGeocoder. CompositeGeocoder reads an empty
 * returned list as no match and tries its fallback.
 */
package app.geocode;

import android.location.Address;

import java.util.List;

import geo.LatLng;

public interface GeocoderSource {
    List<Address> findByName(String query);

    List<Address> findByNameInBounds(String query, LatLng southwest, LatLng northeast);

    List<Address> findByLocation(double latitude, double longitude);

    void setLocale(String locale);
}
