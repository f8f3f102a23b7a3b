package app.tables46;

import android.content.Context;

/**
 * Holder of the hidden licence-state updates. The app holds no licence, so nothing here writes
 * one: the free state stays.
 */
public final class ConfigRefresher {

    /** Records no licence: the free state stays. */
    public void saveProfileFields(Context context, String productKey, int state, String token, String data, String productId) {
    }

    /** The free state is the only state, so there is nothing to probe or correct. */
    public void probeOrDelayedCorrection(Context context, boolean force, boolean delayed, Boolean notify) {
    }
}
