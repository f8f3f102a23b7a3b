/*
 * Static helpers that check and request runtime permissions, mainly ACCESS_FINE_LOCATION, through
 * the AndroidX compat classes.
 */
package geo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class LocationPermissions {

    /**
     * Below API 23 (M) permissions are granted at install time, so this returns false there
     * without checking.
     */
    public static boolean needsFineLocationPermission(Context context) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && isPermissionDenied(context, Manifest.permission.ACCESS_FINE_LOCATION));
    }

    public static void requestFineLocation(Activity activity) {
        // Request code 0 is the value the Activity receives in onRequestPermissionsResult.
        requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, 0);
    }

    public static boolean isFineLocationGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionDenied(Context context, String permission) {
        // Tests for PERMISSION_DENIED directly instead of negating the granted check.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
