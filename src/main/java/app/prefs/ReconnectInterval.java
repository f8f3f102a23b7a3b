/*
 * Represents five reconnect delays, with type indexes 0 to 4 standing for 3, 5, 10, 20 and 30
 * minutes. getAllIntervals caches one shared list of all five. getMillis converts a type to
 * milliseconds and fromMillis maps milliseconds back to a type. Both treat unknown input as the
 * 5-minute entry, so a stored value outside the set comes back as 300000.
 */
package app.prefs;

import android.content.Context;

import com.mc.miband1.ApplicationMC;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

public class ReconnectInterval {

    public int type;

    public static ArrayList<ReconnectInterval> values = null;

    public ReconnectInterval(int type) {
        this.type = type;
    }

    public static List<ReconnectInterval> getAllIntervals(final Context context, boolean longReconnect) {
        if (values == null) {
            values = new ArrayList<>();
            values.add(new ReconnectInterval(0));
            values.add(new ReconnectInterval(1));
            values.add(new ReconnectInterval(2));
            values.add(new ReconnectInterval(3));
            values.add(new ReconnectInterval(4));
        }

        return values;
    }

    public String getDisplayName(Context context) {
        if (context == null) {
            return "";
        } else {

            if (type == 0) {
                return context.getString(R.string.reconnect_interval_3minutes);
            } else if (type == 1) {
                return context.getString(R.string.reconnect_interval_5minutes);
            } else if (type == 2) {
                return context.getString(R.string.reconnect_interval_10minutes);
            } else if (type == 3) {
                return context.getString(R.string.reconnect_interval_20minutes);
            } else if (type == 4) {
                return context.getString(R.string.reconnect_interval_30minutes);
            } else {
                return "";
            }
        }
    }

    /**
     * Each value is the number of minutes times 60000; for example, type 3 gives 20 × 60000 =
     * 1200000, and an unknown type returns 300000.
     */
    public int getMillis() {
        if (type == 1) {
            return 300000;
        } else if (type == 0) {
            return 180000;
        } else if (type == 2) {
            return 600000;
        } else if (type == 3) {
            return 1200000;
        } else if (type == 4) {
            return 1800000;
        } else {
            return 300000;
        }
    }

    /**
     * Returns the display name through the application's stored context, or an empty string when
     * that reference is missing or cleared.
     */
    @Override
    public String toString() {
        Context context = ApplicationMC.contextRef != null ? ApplicationMC.contextRef.get() : null;
        if (context == null) return "";

        return getDisplayName(context);
    }

    /**
     * Inverts getMillis only for the five exact values; a nearby value such as 240000 is not
     * rounded and maps to type 1.
     */
    public static int fromMillis(Context context, int millis) {
        if (millis == 300000) {
            return 1;
        } else if (millis == 180000) {
            return 0;
        } else if (millis == 600000) {
            return 2;
        } else if (millis == 1200000) {
            return 3;
        } else if (millis == 1800000) {
            return 4;
        } else {
            return 1;
        }
    }
}
