/*
 * Fetches the device's last known location through the fused location provider and reports one
 * outcome: the location goes to cb, and failure or a 12-second wait goes to runnableError. The
 * one-element done array is shared by the timeout, failure and success callbacks. Whichever
 * callback acts first sets it, and the later ones return without doing anything.
 */
package app.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Handler;

import app.tables36.ValueCallback2;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationHelper {

    @SuppressLint("MissingPermission")
    public static void requestLocation(Context context, Runnable runnableError, ValueCallback2<Location> cb) {

        final FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        final Handler handler = new Handler(context.getMainLooper());
        // An array rather than a local boolean, because the anonymous callbacks can capture only
        // effectively final locals but still need to change the flag.
        final boolean[] done = {false};

        // give up after a timeout if no location arrives
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (done[0]) return;
                done[0] = true;
                runnableError.run();
            }
        }, 12000);

        fusedLocationProviderClient.getLastLocation()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (done[0]) return;
                        done[0] = true;
                        // Cancels the pending timeout. The done check alone would already stop the
                        // timeout from reporting a second time.
                        handler.removeCallbacksAndMessages(null);
                        runnableError.run();
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A null location leaves done unset, so the timeout still fires and
                        // reports an error about 12000 ms after the call.
                        if (location != null && !done[0]) {
                            done[0] = true;
                            handler.removeCallbacksAndMessages(null);
                            cb.accept(location);
                        }
                    }
                });
    }

}
