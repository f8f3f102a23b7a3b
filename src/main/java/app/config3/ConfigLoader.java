package app.config3;

import android.content.Context;

import java.util.Arrays;

/**
 * Reports the app's licence state as a code that screens compare with entries of its tables. This
 * build has no licence: every query answers the free, unlicensed state, and every table entry is
 * that state's code, so pro-only features stay refused.
 */
public class ConfigLoader {

    /** Code of the free, unlicensed state: the only state reported. */
    private static final int STATE_FREE = 0;

    public static final int[] tableOne = freeTable();
    public static final int[] primaryTable = freeTable();
    public static final int[] byteTable3 = freeTable();
    public static final int[] thresholdE = freeTable();
    public static final int[] table128 = freeTable();
    public static final int[] flagTable = freeTable();

    private static final ConfigLoader INSTANCE = new ConfigLoader();

    private static int[] freeTable() {
        int[] values = new int[128];
        Arrays.fill(values, STATE_FREE);
        return values;
    }

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public int getCode(Context context) {
        return STATE_FREE;
    }

    public int getConfigValue(Context context) {
        return STATE_FREE;
    }

    public int getMode(Context context) {
        return STATE_FREE;
    }

    public int getStatus(Context context) {
        return STATE_FREE;
    }

    public int prepare(Context context) {
        return STATE_FREE;
    }

    public int resolveLevel(Context context) {
        return STATE_FREE;
    }

    public int releaseContext(Context context) {
        return STATE_FREE;
    }
}
