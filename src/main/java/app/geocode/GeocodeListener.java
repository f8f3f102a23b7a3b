/*
 * Receives every outcome from GeocodeController. Searches arrive as onSearchStarted, then
 * showResults or showInitialResults when a list is delivered, then onSearchFinished. Reverse
 * lookups arrive as onLocationRequested, showLocations, onLocationFinished, and a last known fix
 * as onLastLocation then onLocationUpdated. NoOpGeocodeListener is what reset installs.
 */
package app.geocode;

import android.location.Address;
import android.location.Location;

import java.util.List;

import geo.LatLng;

public interface GeocodeListener {
    void showLocations(List<Address> addresses);

    void onSearchFinished();

    void showResults(List<Address> addresses);

    void onLocationFinished();

    void onLastLocation(Location location);

    void onLocationRequested(LatLng coordinates);

    void onLocationUpdated();

    void showInitialResults(List<Address> addresses);

    void onSearchStarted();

    /**
     * Every method has an empty body, so posts that run after reset do nothing.
     */
    public class NoOpGeocodeListener implements GeocodeListener {
        @Override
        public void showLocations(List<Address> addresses) {
        }

        @Override
        public void onSearchFinished() {
        }

        @Override
        public void showResults(List<Address> addresses) {
        }

        @Override
        public void onLocationFinished() {
        }

        @Override
        public void onLastLocation(Location location) {
        }

        @Override
        public void onLocationRequested(LatLng coordinates) {
        }

        @Override
        public void onLocationUpdated() {
        }

        @Override
        public void showInitialResults(List<Address> addresses) {
        }

        @Override
        public void onSearchStarted() {
        }
    }
}
