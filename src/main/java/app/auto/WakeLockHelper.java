/*
 * Keeps at most one shared partial wake lock in a static field. Acquiring first releases any held
 * lock, then creates a new one that also wakes the screen and times out after the given
 * milliseconds, 10000 by default. Both methods return at once when the isPowerModeOne preference
 * is set.
 */
package app.auto;

import android.content.Context;
import android.os.PowerManager;

import com.mc.miband1.model.UserPreferences;

public abstract class WakeLockHelper {

    public static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context) {
        acquireWakeLock(context, 10000);
    }

    public static void acquireWakeLock(Context context, long timeout) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences != null && userPreferences.isPowerModeOne())
            return;
        try {
            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();
        } catch (Exception e) {
        }

        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Notify:WakeLocker");
            // Not reference-counted, so a single release frees it.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(timeout);
        } catch (Exception e) {
            // On failure the field is cleared, so a later release finds nothing to free.
            wakeLock = null;
        }
    }

    public static void releaseWakeLock(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences != null && userPreferences.isPowerModeOne())
            return;
        try {
            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();
        } catch (Exception e) {
        }

        wakeLock = null;
    }
}
