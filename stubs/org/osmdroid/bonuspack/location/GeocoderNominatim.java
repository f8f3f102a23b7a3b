// Stand-in for osmbonuspack's GeocoderNominatim (no registry serves osmbonuspack): a small client of a Nominatim
// geocoding server, written from RemoteGeocoder's calls. The server address comes from the system property
// "nominatim.url" (default: this machine, http://localhost:8080/).
package org.osmdroid.bonuspack.location;

import android.location.Address;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocoderNominatim {
    private final Locale locale;
    private final String userAgent;

    public GeocoderNominatim(Locale locale, String userAgent) {
        this.locale = locale;
        this.userAgent = userAgent;
    }

    /** Addresses matching a free-text query, at most maxResults. */
    public List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        return search("search?q=" + URLEncoder.encode(locationName, "UTF-8") + "&limit=" + maxResults);
    }

    /** Addresses matching a free-text query inside the box from the lower-left to the upper-right corner. */
    public List<Address> getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) throws IOException {
        return search("search?q=" + URLEncoder.encode(locationName, "UTF-8") + "&limit=" + maxResults
                + "&bounded=1&viewbox=" + lowerLeftLongitude + "," + upperRightLatitude + ","
                + upperRightLongitude + "," + lowerLeftLatitude);
    }

    /** The address at a point (the server answers one place at most). */
    public List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        return search("reverse?lat=" + latitude + "&lon=" + longitude);
    }

    private List<Address> search(String query) throws IOException {
        // The server comes only from this property here, as the stub has no setter; the library's
        // GeocoderNominatim chooses it with setService and otherwise uses the public OpenStreetMap
        // Nominatim service.
        String base = System.getProperty("nominatim.url", "http://localhost:8080/");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + query + "&format=json&addressdetails=1"
                + "&accept-language=" + locale.getLanguage()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        List<Address> addresses = new ArrayList<>();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String text = body.toString("UTF-8").trim();
            JSONArray places = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                if (!place.has("lat")) {
                    continue;
                }
                // Only these fields are copied; the library also stores extra details of the
                // place, such as its OSM identifiers and bounding box, in the address's extras
                // bundle.
                Address address = new Address(locale);
                address.setLatitude(place.getDouble("lat"));
                address.setLongitude(place.getDouble("lon"));
                address.setAddressLine(0, place.optString("display_name"));
                JSONObject parts = place.optJSONObject("address");
                if (parts != null) {
                    address.setThoroughfare(parts.optString("road", null));
                    address.setSubThoroughfare(parts.optString("house_number", null));
                    address.setLocality(parts.optString("city", parts.optString("town", parts.optString("village", null))));
                    address.setAdminArea(parts.optString("state", null));
                    address.setPostalCode(parts.optString("postcode", null));
                    address.setCountryName(parts.optString("country", null));
                    address.setCountryCode(parts.optString("country_code", "").toUpperCase(Locale.ROOT));
                }
                addresses.add(address);
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
        return addresses;
    }
}
