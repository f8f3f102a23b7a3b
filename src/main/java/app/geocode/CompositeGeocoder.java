/*
 * Chains two GeocoderSource lookups. Each method asks primary and calls fallback only when primary
 * returns an empty list; otherwise it returns primary's own list.
 */
package app.geocode;

import android.location.Address;

import java.util.List;

import geo.LatLng;

// Asks the primary source first and falls back to the second one when it returns nothing
public class CompositeGeocoder {
    public final GeocoderSource primary;
    public final GeocoderSource fallback;

    public CompositeGeocoder(GeocoderSource primary, GeocoderSource fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    public List<Address> findByLocation(LatLng coordinates) {
        // An exception from primary propagates without trying fallback. The coordinates are
        // unpacked into two doubles because sources take raw latitude and longitude for reverse
        // lookup.
        List<Address> result = primary.findByLocation(coordinates.latitude, coordinates.longitude);
        return result.isEmpty() ? fallback.findByLocation(coordinates.latitude, coordinates.longitude) : result;
    }

    public List<Address> findByName(String name) {
        List<Address> result = primary.findByName(name);
        return result.isEmpty() ? fallback.findByName(name) : result;
    }

    public List<Address> findByNameInBounds(String query, LatLng southwest, LatLng northeast) {
        List<Address> result = primary.findByNameInBounds(query, southwest, northeast);
        return result.isEmpty() ? fallback.findByNameInBounds(query, southwest, northeast) : result;
    }
}
