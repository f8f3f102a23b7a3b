package app.util;

import android.content.Context;

import java.util.Arrays;

/**
 * Reports the app's licence state as a code that the workout sync screens compare with its
 * tables. This build has no licence: every query answers the free, unlicensed state and every
 * table entry is that state's code, so the pro-only syncs stay refused.
 */
public class BundleConfig {

    /** Code of the free, unlicensed state: the only state reported. */
    private static final int STATE_FREE = 0;

    public static final int[] payloadF = freeTable();
    public static final int[] blobEpsilon = freeTable();
    public static final int[] codes = freeTable();
    public static final int[] values = freeTable();

    private static int[] freeTable() {
        int[] table = new int[128];
        Arrays.fill(table, STATE_FREE);
        return table;
    }

    public int getStatus(Context context) {
        return STATE_FREE;
    }

    public int checkLevel(Context context) {
        return STATE_FREE;
    }

    public int fetchState(Context context) {
        return STATE_FREE;
    }

    public int readFlag(Context context) {
        return STATE_FREE;
    }
}
