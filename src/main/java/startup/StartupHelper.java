package startup;

import android.content.Context;

import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;

/**
 * Work done once when the band service starts in a process: notes the start time and loads the
 * preferences, so the service's first steps find them in memory.
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    public static void init(Context context) {
        if (BaseService.startTimestamp == 0) {
            BaseService.startTimestamp = System.currentTimeMillis();
        }
        UserPreferences.getInstance(context.getApplicationContext());
    }
}
