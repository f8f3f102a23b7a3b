/*
 * Immutable latitude and longitude pair used for the CountryCenters corners.
 */
package geo;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
