/*
 * Forwards the phone's GPS fixes to the band's workout session while the service runs.
 * onStartCommand registers the listener when the intent is null (a sticky restart) or carries
 * either extra. startTracking requests a fix every second on the main looper. It stops the service
 * if there is no permission, no location manager, or the request fails. onDestroy unregisters the
 * listener.
 */
package com.mc.miband1;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import app.tables8.WorkoutManager;

import com.mc.miband1.bluetooth.BLEManager;

/**
 * Phone GPS for a workout started on the band: while running it passes each location fix to the
 * band's workout session (WorkoutManager), until the service is stopped.
 */
public class NotifyLocationService extends Service {

    /** Start extra: begin tracking. */
    private static final String EXTRA_TRACKING = "be13221b-cbc0-4d0c-adf2-1425ca0884b6";
    /** Restart extras sent with the band's phone battery level and GPS/Wi-Fi status request. */
    private static final String EXTRA_BATTERY = "7b09203f-1a62-40e4-9c39-d1df6f527ed0";
    /**
     * Minimum time between fixes in ms. The distance filter is 0, so fixes arrive even when the
     * phone is not moving.
     */
    private static final long INTERVAL_MS = 1000;

    /**
     * Stays null until startTracking reaches the system service, and onDestroy relies on that null
     * check.
     */
    private LocationManager locationManager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BLEManager manager = BLEManager.getInstance();
            // While no BLEManager exists, fixes are dropped rather than queued.
            if (manager != null && location != null) {
                WorkoutManager.getInstance(manager).reportSample(manager, location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other intent leaves an existing registration untouched.
        if (intent == null || intent.getBooleanExtra(EXTRA_TRACKING, false) || intent.hasExtra(EXTRA_BATTERY)) {
            startTracking();
        }
        return START_STICKY;
    }

    /** (Re)registers for GPS fixes; without a location permission the service stops. */
    private void startTracking() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager == null) {
            stopSelf();
            return;
        }
        try {
            // Removing first keeps a repeated start from leaving more than one registration.
            locationManager.removeUpdates(listener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL_MS, 0f, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // The permission can be revoked after the check, or the GPS provider may be missing.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            try {
                // Failures are ignored so that super.onDestroy still runs.
                locationManager.removeUpdates(listener);
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
