/*
 * Picks the map backend, and keeps a one-time flag for when Google Play services are unusable.
 */
package app.map;

import android.content.Context;

import app.file.PrefsStore;
import app.text.PlayServicesHelper;
import app.workout.map.WorkoutMapController;

import com.mc.miband1.model.UserPreferences;

public class MapBackends {

    public static GpsTracker create(Context context) {
        // Map SDK setting 1 forces OsmMapBackend. Otherwise WorkoutMapController is used if Play
        // services are usable, and OsmMapBackend if not.
        if (UserPreferences.getInstance(context).getMapSdk() == 1) {
            return new OsmMapBackend();
        }

        if (PlayServicesHelper.canUsePlayServices(context)) {
            return new WorkoutMapController();
        }

        return new OsmMapBackend();
    }

    public static boolean markFirstRun(Context context) {
        if (context == null) {
            return false;
        }
        boolean booleanWithDefault = PrefsStore.getInstance().getBooleanWithDefault(context, "955b7b6b-3e38-4334-aabe-66e3af884ae1", false);
        // True only on the first call that finds the flag unset and Play services unusable; that
        // call stores the flag, and every other call returns false.
        if (booleanWithDefault || PlayServicesHelper.canUsePlayServices(context)) {
            return false;
        }

        PrefsStore.getInstance().putBoolean(context, "955b7b6b-3e38-4334-aabe-66e3af884ae1", true);
        return true;
    }
}
