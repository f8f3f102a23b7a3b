package app.buttonaction;

import android.content.Context;

/**
 * Holder of a hidden licence-state flag and its table. The app holds no licence, so the flag
 * answers the free state, and every table entry holds that same free state.
 */
public final class StartupHelper {

    /** State of the free, unlicensed app: what the flag answers. */
    private static final int FREE = 0;

    public static final int[] blobJj = new int[128];

    public int readFlag(Context context) {
        return FREE;
    }
}
