/*
 * Gets the device's position in a foreground service, saves latitude and longitude to
 * UserPreferences, and then starts an asynchronous weather refresh before stopping itself.
 * onStartCommand gives LocationHelper a callback for a delivered Location and a fallback Runnable
 * that calls requestLocation. requestLocation first tries cached fixes from the GPS, passive and
 * network providers. If none is recent, it registers one LocationUpdateListener per provider and
 * arms a 10-second timeout on the main looper. The first listener fix or the timeout removes all
 * listeners and calls finishService, and the timeout fields are cleared there so it cannot fire
 * later.
 */
package com.mc.miband1;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import app.tables36.ValueCallback2;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import app.geocode.GeocoderWrapper;
import app.text.LocationHelper;
import app.text.StringTable;
import app.notification.NotificationBuilder2;
import app.config2.WeatherManager;

import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NotifyLocationWeatherService extends Service {
    /**
     * Shared by all three providers, so whichever provider reports first does the work and ends
     * the service.
     */
    private class LocationUpdateListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // Unregisters all three listeners before anything else so other providers stop
                // delivering fixes; it passes false because finishService runs only after the
                // broadcast below.
                removeLocationUpdates(false);

                Context context = getApplicationContext();
                UserPreferences userPreferences = UserPreferences.getInstance(context);

                if (userPreferences != null && context != null) {
                    userPreferences.setWeatherLat(location.getLatitude());
                    userPreferences.setWeatherLong(location.getLongitude());

                    // Geocoding is optional and its failures are swallowed. When it yields
                    // nothing, the intent still carries the new coordinates with whatever location
                    // name was stored before.
                    if (Geocoder.isPresent()) {
                        try {
                            Geocoder gcd = new Geocoder(context, Locale.getDefault());
                            List<Address> addresses = new GeocoderWrapper(gcd).findByLocation(location.getLatitude(), location.getLongitude());
                            if (addresses != null && addresses.size() > 0) {
                                userPreferences.setWeatherLocation(WeatherManager.formatAddress(addresses.get(0)));
                            }
                        } catch (Exception e) {

                        }
                    }

                    // The extras are read back from UserPreferences rather than from the Location,
                    // so the intent carries exactly the stored values.
                    Intent widgetActionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    widgetActionIntent.putExtra("type", "274bdbde-6fa7-49cf-a48d-b7eed5abcd6e");
                    widgetActionIntent.putExtra("lat", userPreferences.getWeatherLat());
                    widgetActionIntent.putExtra("lng", userPreferences.getWeatherLong());
                    widgetActionIntent.putExtra("location", userPreferences.getWeatherLocation());
                    BaseService.sendIntent(context, widgetActionIntent);

                    finishService();
                }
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
    }

    /**
     * Assigned in requestLocation. The listener fields are null when no listener is registered for
     * that provider.
     */
    private LocationManager locationManager;
    private LocationUpdateListener gpsListener;
    private LocationUpdateListener passiveListener;
    private LocationUpdateListener networkListener;
    /**
     * Set together when a timeout is armed and cleared together by cancelTimeout.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    public NotifyLocationWeatherService() {
        super();
    }

    /**
     * Each removal has its own try, so a failure for one provider does not leave the others
     * registered. A field is nulled only if its removal did not throw.
     */
    private void clearLocationUpdates(Context context, boolean finish) {
        try {
            locationManager.removeUpdates(gpsListener);
            gpsListener = null;
        } catch (Exception e) {

        }
        try {
            locationManager.removeUpdates(passiveListener);
            passiveListener = null;
        } catch (Exception e) {

        }
        try {
            locationManager.removeUpdates(networkListener);
            networkListener = null;
        } catch (Exception e) {

        }
        if (finish)
            finishService();
    }

    /**
     * Called by a listener with false, and by the timeout with true so that the service finishes
     * after the listeners are dropped.
     */
    private void removeLocationUpdates(boolean finish) {
        try {
            locationManager.removeUpdates(gpsListener);
            gpsListener = null;
        } catch (Exception e) {

        }
        try {
            locationManager.removeUpdates(passiveListener);
            passiveListener = null;
        } catch (Exception e) {

        }
        try {
            locationManager.removeUpdates(networkListener);
            networkListener = null;
        } catch (Exception e) {

        }
        if (finish)
            finishService();
    }

    private void requestLocation() {
        // Without a LocationManager no fix can be obtained, so the service stops at once and still
        // triggers the weather update.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager == null) {
            finishService();
            return;
        }

        // Each provider is read in its own try, so an unavailable provider only leaves its own
        // variable null.
        Location gpsLocation = null, passiveLocation = null, networkLocation = null;
        try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;

            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {

        }
        try {
            passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (Exception e) {

        }
        try {
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {

        }

        // A cached fix is used when it is less than 20 minutes old
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // Example: a fix taken 15 minutes ago has a time later than now minus 1200000 ms, so it is
        // accepted. A fix taken 25 minutes ago is not, and the next provider is tried.
        if (gpsLocation != null && gpsLocation.getTime() > Calendar.getInstance().getTimeInMillis() - 1200000) {
            userPreferences.setWeatherLat(gpsLocation.getLatitude());
            userPreferences.setWeatherLong(gpsLocation.getLongitude());

            finishService();
        } else if (passiveLocation != null && passiveLocation.getTime() > Calendar.getInstance().getTimeInMillis() - 1200000) {
            userPreferences.setWeatherLat(passiveLocation.getLatitude());
            userPreferences.setWeatherLong(passiveLocation.getLongitude());

            finishService();
        } else if (networkLocation != null && networkLocation.getTime() > Calendar.getInstance().getTimeInMillis() - 1200000) {
            userPreferences.setWeatherLat(networkLocation.getLatitude());
            userPreferences.setWeatherLong(networkLocation.getLongitude());

            finishService();
        } else {
            try {
                // Drops any listeners from an earlier call before new ones are created and
                // registered.
                clearLocationUpdates(null, false);

                gpsListener = new LocationUpdateListener();
                passiveListener = new LocationUpdateListener();
                networkListener = new LocationUpdateListener();

                try {
                    // Updates are requested every 1000 ms with a minimum distance of 0. A provider
                    // that throws is skipped while the others stay registered.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);
                } catch (Exception e) {

                }
                try {
                    locationManager.requestLocationUpdates(
                            LocationManager.PASSIVE_PROVIDER, 1000, 0, passiveListener);
                } catch (Exception e) {

                }
                try {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 1000, 0, networkListener);
                } catch (Exception e) {

                }

                // Any earlier timeout is cancelled first, so only the newest runnable can end the
                // service.
                Handler mainHandler = new Handler(getMainLooper());
                cancelTimeout();
                timeoutHandler = mainHandler;
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // On timeout the weather update still runs through finishService, using
                        // whatever coordinates were stored before.
                        removeLocationUpdates(true);
                    }
                };
                // Gives the listeners 10000 ms to report before giving up.
                mainHandler.postDelayed(timeoutRunnable, 10000);
            } catch (Exception e) {
                // Any failure while registering ends the service instead of leaving it in the
                // foreground.
                finishService();
            }
        }

    }

    /**
     * Cancels the timeout first so a pending runnable cannot call this method a second time. It
     * then stops the service and removes the foreground notification.
     */
    private void finishService() {
        cancelTimeout();
        WeatherManager.getInstance().updateWeatherAsync(getApplicationContext());

        stopSelf();
        stopForeground(true);
    }

    /**
     * Clears both fields, so calling it again, or with nothing armed, does nothing.
     */
    private void cancelTimeout() {
        if (timeoutHandler != null && timeoutRunnable != null)
            timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler = null;
        timeoutRunnable = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * startForeground is called before any other work, with notification id 10141.
     * START_NOT_STICKY means the system does not restart the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = NotificationBuilder2.getInstance().buildWeatherNotification(getApplicationContext());
        startForeground(10141, notification);
        cancelTimeout();

        // Without fine or coarse location permission no fix can be read, so the service finishes
        // straight away.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            finishService();
            stopSelf();
            stopForeground(true);
            return START_NOT_STICKY;
        }

        try {
            // The Runnable falls back to the provider-based lookup in requestLocation. The
            // ValueCallback2 handles a Location delivered directly.
            LocationHelper.requestLocation(getApplicationContext(), new Runnable() {
                @Override
                public void run() {
                    requestLocation();
                }
            }, new ValueCallback2<Location>() {
                @Override
                public void accept(Location t) {
                    // Mirrors LocationUpdateListener.onLocationChanged, except that there are no
                    // provider listeners to remove here.
                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    userPreferences.setWeatherLat(t.getLatitude());
                    userPreferences.setWeatherLong(t.getLongitude());

                    if (Geocoder.isPresent()) {
                        try {
                            Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
                            List<Address> addresses = new GeocoderWrapper(gcd).findByLocation(t.getLatitude(), t.getLongitude());
                            if (addresses != null && addresses.size() > 0) {
                                userPreferences.setWeatherLocation(WeatherManager.formatAddress(addresses.get(0)));
                            }
                        } catch (Exception e) {

                        }
                    }

                    Intent widgetActionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    widgetActionIntent.putExtra("type", "274bdbde-6fa7-49cf-a48d-b7eed5abcd6e");
                    widgetActionIntent.putExtra("lat", userPreferences.getWeatherLat());
                    widgetActionIntent.putExtra("lng", userPreferences.getWeatherLong());
                    widgetActionIntent.putExtra("location", userPreferences.getWeatherLocation());
                    BaseService.sendIntent(getApplicationContext(), widgetActionIntent);

                    finishService();
                }
            });
        } catch (Exception e) {
            // If LocationHelper throws, the service finishes and the weather update runs with the
            // coordinates already stored.
            finishService();
        }

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used through startService-style starts.
        return null;
    }
}
