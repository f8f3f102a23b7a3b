/*
 * Runs geocoder lookups on new threads and delivers each outcome to the current listener through a
 * handler on the main looper. Name and bounds searches open with onSearchStarted. The AfterDelay
 * variants first clear every pending runnable on that handler, so a quick series of calls leaves
 * only the last one to run. The delayed bounds path goes through DelayedSearch, SearchTask and
 * ResultPost, which reach back through the static getters. setListener must come before any
 * search, since listener starts out null.
 */
package app.geocode;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import geo.LatLng;
import androidx.core.content.ContextCompat;

public class GeocodeController {
    public CompositeGeocoder geocoder;
    /**
     * Kept so reset can install a listener that ignores late posts, rather than null, which the
     * posted runnables would dereference.
     */
    public final GeocodeListener noOpListener = new GeocodeListener.NoOpGeocodeListener();
    /**
     * Read when a posted runnable runs, not when its search began, so results go to whichever
     * listener is current at delivery.
     */
    public GeocodeListener listener;
    public Handler handler;

    public GeocodeController(CompositeGeocoder compositeGeocoder) {
        this.geocoder = compositeGeocoder;
        handler = new Handler(Looper.getMainLooper());
    }

    public static CompositeGeocoder getGeocoder(GeocodeController controller) {
        return controller.geocoder;
    }

    public static GeocodeListener getListener(GeocodeController controller) {
        return controller.listener;
    }

    public static Handler getHandler(GeocodeController controller) {
        return controller.handler;
    }

    public void searchAfterDelay(final String query, int delay) {
        listener.onSearchStarted();
        // Drops every pending runnable here, including earlier delayed searches and queued result
        // posts; a lookup thread already started keeps running. With delay 500 and calls at 0 ms
        // and 200 ms, one lookup runs, at 700 ms. Dropped searches never post onSearchFinished, so
        // several onSearchStarted calls can precede a single onSearchFinished.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new thread is needed because this delayed runnable itself runs on the main
                // looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<Address> addresses = geocoder.findByName(query);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Delayed name searches report through showInitialResults,
                                    // while search and searchInBounds use showResults.
                                    listener.showInitialResults(addresses);
                                    listener.onSearchFinished();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            postSearchFinished();
                        }
                    }
                }).start();
            }
        }, delay);
    }

    /** A failed lookup still ends the search on the main looper, with no results. */
    private void postSearchFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSearchFinished();
            }
        });
    }

    public void searchInBoundsAfterDelay(final String query, LatLng southwest, LatLng northeast, int delay) {
        listener.onSearchStarted();
        handler.removeCallbacksAndMessages(null);
        // Same debounce as searchAfterDelay, but on failure SearchTask posts an empty list to
        // showInitialResults rather than only finishing the search.
        handler.postDelayed(new DelayedSearch(this, query, southwest, northeast), delay);
    }

    /**
     * Runs at once and is not cancelled by later calls; on an exception a stack trace is printed
     * and only onSearchFinished is called.
     */
    public void search(final String query) {
        listener.onSearchStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Address> addresses = geocoder.findByName(query);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.showResults(addresses);
                            listener.onSearchFinished();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    postSearchFinished();
                }
            }
        }).start();
    }

    /**
     * Not debounced, but a later AfterDelay call or reset removes its result post if that post has
     * not run yet.
     */
    public void searchInBounds(final String query, final LatLng southwest, final LatLng northeast) {
        listener.onSearchStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Address> addresses = geocoder.findByNameInBounds(query, southwest, northeast);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.showResults(addresses);
                            listener.onSearchFinished();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    postSearchFinished();
                }
            }
        }).start();
    }

    /**
     * onLocationRequested fires at once on the caller's thread. On an exception only a stack trace
     * is printed, so neither showLocations nor onLocationFinished follows.
     */
    public void searchLocation(final LatLng location) {
        listener.onLocationRequested(location);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Address> addresses = geocoder.findByLocation(location);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.showLocations(addresses);
                            listener.onLocationFinished();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void requestLastLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Runs on the caller's thread, and either fine or coarse permission is enough. Only the
        // GPS provider's cached fix is read; with no manager, no permission or no fix, the
        // listener hears nothing.
        if (locationManager != null && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            Location lastLocation = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
            if (lastLocation != null) {
                listener.onLastLocation(lastLocation);
                listener.onLocationUpdated();
            }
        }
    }

    public void setListener(GeocodeListener geocodeListener) {
        this.listener = geocodeListener;
    }

    /**
     * Worker threads already running still finish, and any post they make afterwards reaches the
     * no-op listener.
     */
    public void reset() {
        listener = noOpListener;
        handler.removeCallbacksAndMessages(null);
    }
}
