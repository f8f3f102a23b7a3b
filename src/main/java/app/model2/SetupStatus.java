/*
 * Decides whether watch face setup still has to run. It must run when a non-stock watch face is
 * selected but either no default name is stored or the default watch face file is missing. A null
 * context always yields false.
 */
package app.model2;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.io.File;

public class SetupStatus {

    public static final String INTERNAL_STATUS_GPS_BACKGROUND_PERMISSION = "e0346785-85b4-42d4-a7ad-9e7d33ba15fa";

    public static boolean isSetupNeeded(Context context) {
        if (context == null)
            return false;
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        File wfFile = WatchFace.getDefaultFile(context);

        if (!userPreferences.isWatchfaceStock()
                && (userPreferences.getWatchfaceDefault().isEmpty()
                || !wfFile.exists()))
            return true;

        return false;
    }
}
