/*
 * Keeps the picked place in the shared fields latitude, longitude and address. onCreate seeds
 * these fields from the launching intent, search and resolve change them, and confirm reads them.
 * Each address lookup runs Geocoder on a new background thread and posts its result back to the
 * main looper before it touches a field or a view. After every change to the fields, both
 * updateLocationText and showOnMap are called to redraw. showOnMap does nothing until the map
 * callback has stored map. confirm copies the fields into the result intent and closes the screen.
 */
package com.mc.miband1.ui.locationPicker;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mc.mibandlite1.R;

import java.util.List;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick a place by address search or by tapping a map; returns it with RESULT_OK in
 * the extras "latitude", "longitude", "location_address", "zipcode" and "address".
 */
public class LocationPickerMCActivity extends AppCompatActivity {

    /**
     * The same two keys carry the start coordinates in the launching intent and the picked
     * coordinates in the result intent.
     */
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    /**
     * onCreate reads these as boolean extras with a default of false, so the map and the search
     * row stay hidden unless the builder asked for them.
     */
    public static final String EXTRA_MAP = "withMap";
    public static final String EXTRA_SEARCH = "withSearch";

    /**
     * The current pick is written only on the main thread, and the callback posted by resolve
     * compares it with its own arguments to spot a newer pick.
     */
    public double latitude;
    public double longitude;
    /**
     * Null when no lookup result belongs to the current coordinates, in which case confirm sends
     * only latitude and longitude.
     */
    public Address address;
    /**
     * Stays null until onMapReady runs, and stays null for good when no map was requested, so
     * showOnMap is then a no-op.
     */
    public GoogleMap map;

    /**
     * Builds the intent that opens the picker.
     */
    public static class Builder {
        /**
         * The defaults are 0 and false, so calling build without withLocation starts the picker at
         * 0, 0.
         */
        public double latitude;
        public double longitude;
        public boolean map;
        public boolean search;

        public Builder withLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            return this;
        }

        public Builder withMapOptions() {
            map = true;
            return this;
        }

        public Builder withSearchOptions() {
            search = true;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, LocationPickerMCActivity.class);
            intent.putExtra(EXTRA_LATITUDE, latitude);
            intent.putExtra(EXTRA_LONGITUDE, longitude);
            intent.putExtra(EXTRA_MAP, map);
            intent.putExtra(EXTRA_SEARCH, search);
            return intent;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // With no extras the start point is 0, 0, and its text is shown at once, before any
        // lookup, as "0.00000, 0.00000".
        latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
        longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);
        updateLocationText();

        final EditText editTextSearch = findViewById(R.id.editTextSearch);
        findViewById(R.id.containerSearch).setVisibility(getIntent().getBooleanExtra(EXTRA_SEARCH, false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed so that input made only of spaces reaches search as an empty
                // string and is ignored there.
                search(editTextSearch.getText().toString().trim());
            }
        });

        findViewById(R.id.buttonConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // The fragment comes from the layout, and when it is absent neither the map setup nor the
        // hiding branch runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapLocationPicker);
        if (mapFragment != null) {
            if (getIntent().getBooleanExtra(EXTRA_MAP, false)) {
                mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        // The start point is drawn here because the earlier showOnMap calls
                        // returned early while map was still null.
                        showOnMap();
                        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                resolve(latLng.latitude, latLng.longitude);
                            }
                        });
                    }
                });
            } else if (mapFragment.getView() != null) {
                mapFragment.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Geocoding runs off the main thread; the first match becomes the picked place.
     */
    public final void search(final String query) {
        // Null or empty queries return without starting a thread or showing any message.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address found = null;
                try {
                    // Only one match is requested, and a lookup exception leaves found null, so
                    // that case ends in the same toast as no match.
                    List<Address> results = new Geocoder(getApplicationContext(), Locale.getDefault()).getFromLocationName(query, 1);
                    if (results != null && results.size() > 0) {
                        found = results.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Address result = found;
                // Fields and views are only touched on the main thread, so the result is handed
                // back through a handler on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the lookup ran, and it is then left
                        // untouched.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (result == null) {
                            Toast.makeText(LocationPickerMCActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        address = result;
                        latitude = result.getLatitude();
                        longitude = result.getLongitude();
                        updateLocationText();
                        showOnMap();
                    }
                });
            }
        }).start();
    }

    /**
     * A tapped point keeps its coordinates even when no address is found for it.
     */
    public final void resolve(final double lat, final double lng) {
        // The tap is applied at once and the old address is dropped, so a confirm made before the
        // lookup returns sends only the coordinates.
        latitude = lat;
        longitude = lng;
        address = null;
        updateLocationText();
        showOnMap();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address found = null;
                try {
                    List<Address> results = new Geocoder(getApplicationContext(), Locale.getDefault()).getFromLocation(lat, lng, 1);
                    if (results != null && results.size() > 0) {
                        found = results.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Address result = found;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A later tap or search changes latitude or longitude, so a stale reply
                        // fails this check and is dropped; the exact double comparison holds
                        // because these same values were stored above.
                        if (result != null && latitude == lat && longitude == lng && !isFinishing()) {
                            address = result;
                            updateLocationText();
                        }
                    }
                });
            }
        }).start();
    }

    public final void showOnMap() {
        if (map == null) {
            return;
        }
        LatLng point = new LatLng(latitude, longitude);
        // Clearing first keeps a single marker on the map, and the camera then centres on it at
        // zoom 10.
        map.clear();
        map.addMarker(new MarkerOptions().position(point));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 10f));
    }

    public final void updateLocationText() {
        // Locale.US keeps a dot as the decimal separator, so, for example, 45.4642035 and 9.189982
        // show as "45.46420, 9.18998".
        String text = String.format(Locale.US, "%.5f, %.5f", latitude, longitude);
        // getMaxAddressLineIndex is below zero when the address has no lines, and otherwise the
        // first line is placed above the coordinates.
        if (address != null && address.getMaxAddressLineIndex() >= 0) {
            text = address.getAddressLine(0) + "\n" + text;
        }
        ((TextView) findViewById(R.id.textViewAddress)).setText(text);
    }

    public final void confirm() {
        Intent result = new Intent();
        result.putExtra(EXTRA_LATITUDE, latitude);
        result.putExtra(EXTRA_LONGITUDE, longitude);
        if (address != null) {
            // When the address has no lines, the locality is sent instead, and it may be null.
            result.putExtra("location_address", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getLocality());
            result.putExtra("zipcode", address.getPostalCode());
            // The whole Address travels as a Parcelable, next to the string extras taken from it.
            result.putExtra("address", address);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED and no extras.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
