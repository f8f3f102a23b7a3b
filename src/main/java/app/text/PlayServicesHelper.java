/*
 * Checks whether Google Play services or the Play Store can be used, and helps the user when they
 * cannot. checkPlayServices is the core test: a marker file in the app's external files directory
 * forces false; otherwise it asks GoogleApiAvailability and, when allowed, falls back to
 * isPlayStoreInstalled. canUsePlayServices is the strict form of that test.
 * showPlayServicesErrorDialog shows the platform's resolution dialog when the user can fix the
 * problem.
 */
package app.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.util.AppUtils;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;

public class PlayServicesHelper {

    /**
     * Returns true only when a dialog was shown. It returns false when services are available,
     * when the user cannot resolve the error, or when any step throws. errorRequestCode is passed
     * to the dialog so the activity can match the result.
     */
    public static boolean showPlayServicesErrorDialog(Activity activity, int errorRequestCode) {
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(activity);
            if (result != com.google.android.gms.common.ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    Dialog dialog = googleAPI.getErrorDialog(activity, result, errorRequestCode);
                    dialog.show();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getPlayStoreLabel(Context context) {
        // Asks AppUtils for the label of the Play Store package, with "PlayStore" as the fallback
        // text.
        return AppUtils.getAppLabelOrDefault(context, "com.android.vending", "PlayStore");
    }

    public static boolean canUsePlayServices(Context context) {
        return checkPlayServices(context, false);
    }

    public static boolean checkPlayServices(Context context, boolean acceptPlayStore) {
        // The file name is seven characters built from shifted constants; each cast keeps only the
        // low 8 bits.
        File file = new File(context.getExternalFilesDir(null), new Object() {

            int t;

            @Override
            public String toString() {
                StringBuilder buf = new StringBuilder();
                vars(buf);
                return buf.toString();
            }

            void vars(StringBuilder val) {
                byte[] buffer = new byte[7];
                t = 1981598949;
                buffer[0] = (byte) (t >>> 20);
                t = -8075391;
                buffer[1] = (byte) (t >>> 9);
                t = 1198336793;
                buffer[2] = (byte) (t >>> 3);
                t = -1126283115;
                buffer[3] = (byte) (t >>> 17);
                t = 246785576;
                buffer[4] = (byte) (t >>> 21);
                t = -1533690920;
                buffer[5] = (byte) (t >>> 10);
                t = -946873043;
                buffer[6] = (byte) (t >>> 6);
                val.append(new String(buffer));
            }
        }.toString());
        // a marker file in the external files dir forces a negative answer
        if (file.exists()) {
            return false;
        }
        boolean google = false;
        try {
            // Any exception from the availability check is dropped and leaves google false.
            google = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS;
        } catch (Exception e) {
        }
        // without Play services, optionally accept an installed Play Store
        if (acceptPlayStore) {
            // For example, with services missing but com.android.vending installed, this returns
            // true, while canUsePlayServices returns false.
            return google || isPlayStoreInstalled(context);
        } else {
            return google;
        }
    }

    public static boolean isPlayStoreInstalled(Context context) {
        try {
            // getPackageInfo throws when the package is absent, and the catch turns that into
            // false. Flags 0 ask for no extra package details.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }
}
